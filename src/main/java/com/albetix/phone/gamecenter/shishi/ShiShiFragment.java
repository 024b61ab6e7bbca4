/*
 * Hands the old-style game base fragment its view model and its game type string;
 * ShiShiThreeFragment reuses the view model and overrides only the type.
 */
package com.albetix.phone.gamecenter.shishi;

import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment;
import com.albetix.phone.gamecenter.GameType;

/**
 * The ShiShi screen, on the activity's ShiShiViewModel.
 */
public class ShiShiFragment extends BaseGameCenterPOldStyleFragment {

    @Override
    public BaseGameCenterOldStyleViewModel initViewModel() {
        // Scoped to the activity, so every fragment of one activity that asks for ShiShiViewModel
        // shares a single instance.
        return new ViewModelProvider(requireActivity()).get(ShiShiViewModel.class);
    }

    @Override
    public String getGameType() {
        return GameType.SHISHI.type;
    }
}
