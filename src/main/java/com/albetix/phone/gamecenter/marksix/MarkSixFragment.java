/*
 * Supplies the Mark Six game code and the activity's MarkSixViewModel. Subclasses that override
 * only getGameType share that same activity-scoped instance.
 */
package com.albetix.phone.gamecenter.marksix;

import androidx.lifecycle.ViewModelProvider;

import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.BaseGameCenterPOldStyleFragment;
import com.albetix.phone.gamecenter.GameType;

/**
 * The Mark Six screen, on the activity's MarkSixViewModel.
 */
public class MarkSixFragment extends BaseGameCenterPOldStyleFragment {

    @Override
    public BaseGameCenterOldStyleViewModel initViewModel() {
        return new ViewModelProvider(requireActivity()).get(MarkSixViewModel.class);
    }

    @Override
    public String getGameType() {
        return GameType.MARK_SIX.type;
    }
}
