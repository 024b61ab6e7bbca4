package com.albetix.phone.socket;

import com.alibaba.fastjson.JSONObject;

/**
 * The lobby's side of the lottery socket: SocketClient calls these on the main thread.
 */
public interface SocketLotteryMessageListener {

    void onConnect(boolean successConn);

    void onDisConnect();

    void onTopNoticeAlert(JSONObject obj);

    void onLotterySync(JSONObject obj);

    void onLotteryOpenAward(JSONObject obj);

    void onLotteryAward(String coin);

    void onSystemNotifcation(JSONObject obj);

    void onLotteryMsgNew(JSONObject obj);

    void onGiveVideoTicketNotifcation(JSONObject obj);

    void onLotteryMoneyChange(JSONObject obj);

    void onShowBarrage(int st, String lt, int lid, String ct);
}
