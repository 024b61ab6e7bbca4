package com.albetix.phone.gamecenter.marksix;

import com.albetix.phone.gamecenter.GameType;

/**
 * Mark Six, Macau draw: the Mark Six screen for its own draw.
 */
public class MarkSixMcFragment extends MarkSixFragment {

    @Override
    public String getGameType() {
        return GameType.MARK_SIX_MC.type;
    }
}
