/*
 * Hands the old-style game base fragment its view model and its game type string;
 * SicBoThreeFragment reuses the view model and overrides only the type.
 */
package com.albetix.phone.gamecenter.sicbo;

import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment;
import com.albetix.phone.gamecenter.GameType;

/**
 * The sic bo screen, on the activity's SicboViewModel.
 */
public class SicBoFragment extends BaseGameCenterPOldStyleFragment {

    @Override
    public BaseGameCenterOldStyleViewModel initViewModel() {
        // Scoped to the activity, so every fragment of one activity that asks for SicboViewModel
        // shares a single instance.
        return new ViewModelProvider(requireActivity()).get(SicboViewModel.class);
    }

    @Override
    public String getGameType() {
        return GameType.SIC_BO.type;
    }
}
