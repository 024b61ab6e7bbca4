/*
 * Hands the old-style game base fragment the wheel's view model and its game type string, which
 * the base uses for the wheel screen.
 */
package com.albetix.phone.gamecenter.wheel;

import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment;
import com.albetix.phone.gamecenter.GameType;

/**
 * The wheel screen, on the activity's WheelViewModel.
 */
public class WheelFragment extends BaseGameCenterPOldStyleFragment {

    @Override
    public BaseGameCenterOldStyleViewModel initViewModel() {
        // Scoped to the activity, so every fragment of one activity that asks for WheelViewModel
        // shares a single instance.
        return new ViewModelProvider(requireActivity()).get(WheelViewModel.class);
    }

    @Override
    public String getGameType() {
        return GameType.WHEEL.type;
    }
}
