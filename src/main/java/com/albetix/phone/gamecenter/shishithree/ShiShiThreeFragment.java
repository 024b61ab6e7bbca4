package com.albetix.phone.gamecenter.shishithree;

import com.albetix.phone.gamecenter.GameType;
import com.albetix.phone.gamecenter.shishi.ShiShiFragment;

/**
 * ShiShi three: the ShiShi screen for its own draw.
 */
public class ShiShiThreeFragment extends ShiShiFragment {

    @Override
    public String getGameType() {
        return GameType.SHISHI_THREE.type;
    }
}
