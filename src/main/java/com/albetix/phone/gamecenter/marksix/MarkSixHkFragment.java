package com.albetix.phone.gamecenter.marksix;

import com.albetix.phone.gamecenter.GameType;

/**
 * Mark Six, Hong Kong draw: the Mark Six screen for its own draw.
 */
public class MarkSixHkFragment extends MarkSixFragment {

    @Override
    public String getGameType() {
        return GameType.MARK_SIX_HK.type;
    }
}
