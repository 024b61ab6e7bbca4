/*
 * Supplies the JinHua game code and a JinHuaViewModel from the activity's ViewModelProvider.
 * Fragments of that activity share the one instance, and it outlives recreation of this fragment.
 */
package com.albetix.phone.gamecenter.jinhua;

import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment;
import com.albetix.phone.gamecenter.GameType;

/**
 * The JinHua screen, on the activity's JinHuaViewModel.
 */
public class JinHuaFragment extends BaseGameCenterPOldStyleFragment {

    @Override
    public BaseGameCenterOldStyleViewModel initViewModel() {
        return new ViewModelProvider(requireActivity()).get(JinHuaViewModel.class);
    }

    @Override
    public String getGameType() {
        return GameType.JINHUA.type;
    }
}
