/*
 * Receives the live room's socket events, one method per message kind: connection state, room
 * membership, chat, gifts and their PK totals, moderation, and lottery updates. Each arrives as a
 * bean, a JSON object or plain values.
 */
package com.albetix.phone.socket;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.bean.LiveBuyGuardMsgBean;
import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.bean.LiveDanMuBean;
import com.albetix.phone.bean.LiveEnterRoomBean;
import com.albetix.phone.bean.LiveReceiveGiftBean;
import com.albetix.phone.bean.LiveUserGiftBean;
import com.albetix.phone.bean.UserBean;

import java.util.List;

/**
 * The live room's side of the game socket: SocketClient calls these on the main thread.
 */
public interface SocketMessageListener {

    void timeDelayUpdate(int delay);

    void onConnect(boolean successConn);

    void onDisConnect();

    void onSuperCloseLive();

    void onLeaveRoom(UserBean bean);

    void onChangeTimeCharge(float changeTime, int roomType);

    /**
     * Lottery events pass the fastjson JSONObject as it is, unlike chat and gift events, which
     * arrive as beans; a listener reads the fields it needs by name.
     */
    void onLotteryOpenAward(JSONObject obj);

    void onLotteryProfit(JSONObject obj);

    void onChat(LiveChatBean bean);

    void onEnterRoom(LiveEnterRoomBean bean);

    void onLiveEnd();

    void onLotteryMoneyChange(JSONObject obj);

    void onKyGameMsg(JSONObject obj);

    void onplatGameMsg(JSONObject obj);

    void onShutUp(String touid, String content);

    void onKick(String touid);

    void onSendDanMu(LiveDanMuBean bean);

    /**
     * Takes the whole list in one call, not one call per entry.
     */
    void addFakeFans(List<LiveUserGiftBean> list);

    void onSendGift(LiveReceiveGiftBean bean);

    void onSendGiftPk(long leftGift, long rightGift);

    void onSendCommandOrToy(LiveReceiveGiftBean bean);

    void onRedPack(LiveChatBean bean);

    void onSetAdmin(String touid, int action);

    void onUpdateVotes(String uid, String votes, int isfirst);

    void onLotteryDividend(JSONObject obj);

    void onLotteryBet(JSONObject obj);

    void onBuyGuard(LiveBuyGuardMsgBean bean);

    void onTranslateMsg(String ct, String content);

    void onContactInfo(String ct);

    void onLight();

    void onLotterySync(JSONObject obj);

    void onLotteryAward(String coin);

    /**
     * Same signature as SocketLotteryMessageListener.onShowBarrage.
     */
    void onShowBarrage(int st, String lt, int lid, String ct);
}
