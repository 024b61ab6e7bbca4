/*
 * Supplies the NiuNiu game code and a NiuNiuViewModel from the activity's ViewModelProvider.
 * Fragments of that activity share the one instance, and it outlives recreation of this fragment.
 */
package com.albetix.phone.gamecenter.niuniu;

import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment;
import com.albetix.phone.gamecenter.GameType;

/**
 * The NiuNiu screen, on the activity's NiuNiuViewModel.
 */
public class NiuNiuFragment extends BaseGameCenterPOldStyleFragment {

    @Override
    public BaseGameCenterOldStyleViewModel initViewModel() {
        return new ViewModelProvider(requireActivity()).get(NiuNiuViewModel.class);
    }

    @Override
    public String getGameType() {
        return GameType.NIUNIU.type;
    }
}
