package com.albetix.phone.dialog;

import com.alibaba.fastjson.JSONObject;

/**
 * What the bet confirm dialog asks of the game screen: the game type, the current round (null
 * before it loads), and where to report the balance after a bet.
 */
public interface SubLotteryInterface {
    String getType();

    JSONObject getData();

    void onMoneyChange(String balance);
}
