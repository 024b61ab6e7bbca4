package com.albetix.phone.gamecenter;

import android.text.TextUtils;

import com.albetix.phone.utils.SpUtil;

/**
 * Remembers per game type whether the user last chose the new or the old game style.
 */
public class GameCenterStyleResp {

    public static void putIsNewStyle(boolean isNew, String type) {
        if (!TextUtils.isEmpty(type)) {
            SpUtil.getInstance().setBooleanValue("gameNewStyle" + type, isNew);
        }
    }
}
