package com.albetix.phone.gamecenter.sicbothree;

import com.albetix.phone.gamecenter.GameType;
import com.albetix.phone.gamecenter.sicbo.SicBoFragment;

/**
 * Sic bo three: the sic bo screen for its own draw.
 */
public class SicBoThreeFragment extends SicBoFragment {

    @Override
    public String getGameType() {
        return GameType.SIC_BO_THREE.type;
    }
}
