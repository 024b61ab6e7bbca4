/*
 * Supplies the baccarat game code and a BaccaratViewModel from the activity's ViewModelProvider.
 * Fragments of that activity share the one instance, and it outlives recreation of this fragment.
 */
package com.albetix.phone.gamecenter.bacaarat;

import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment;
import com.albetix.phone.gamecenter.GameType;

/**
 * The baccarat screen, on the activity's BaccaratViewModel.
 */
public class BaccaratFragment extends BaseGameCenterPOldStyleFragment {

    @Override
    public BaseGameCenterOldStyleViewModel initViewModel() {
        return new ViewModelProvider(requireActivity()).get(BaccaratViewModel.class);
    }

    @Override
    public String getGameType() {
        return GameType.BACAARAT.type;
    }
}
