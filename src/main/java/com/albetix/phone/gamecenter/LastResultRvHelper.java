package com.albetix.phone.gamecenter;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The adapter that shows a game's last draw: its issue and result, as the server words them for
 * every game.
 */
public class LastResultRvHelper {

    public static BaseQuickAdapter getResultAdapterByGameType(String type) {
        return new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_game_text) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.tvText, item.getString("issue") + "  " + item.getString("result"));
            }
        };
    }
}
