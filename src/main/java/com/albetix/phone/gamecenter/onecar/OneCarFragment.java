/*
 * Supplies the one car game code and a OneCarViewModel from the activity's ViewModelProvider.
 * Fragments of that activity share the one instance, and it outlives recreation of this fragment.
 */
package com.albetix.phone.gamecenter.onecar;

import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment;
import com.albetix.phone.gamecenter.GameType;

/**
 * The one car screen, on the activity's OneCarViewModel.
 */
public class OneCarFragment extends BaseGameCenterPOldStyleFragment {

    @Override
    public BaseGameCenterOldStyleViewModel initViewModel() {
        return new ViewModelProvider(requireActivity()).get(OneCarViewModel.class);
    }

    @Override
    public String getGameType() {
        return GameType.ONE_CAR.type;
    }
}
