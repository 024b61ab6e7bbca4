/*
 * Supplies the dragon and tiger game code and a DragonAndTigerViewModel from the activity's
 * ViewModelProvider. Fragments of that activity share the one instance, and it outlives recreation
 * of this fragment.
 */
package com.albetix.phone.gamecenter.dragon;

import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment;
import com.albetix.phone.gamecenter.GameType;

/**
 * The dragon and tiger screen, on the activity's DragonAndTigerViewModel.
 */
public class DragonAndTigerFragment extends BaseGameCenterPOldStyleFragment {

    @Override
    public BaseGameCenterOldStyleViewModel initViewModel() {
        return new ViewModelProvider(requireActivity()).get(DragonAndTigerViewModel.class);
    }

    @Override
    public String getGameType() {
        return GameType.DRAGON_TIGER.type;
    }
}
