/*
 * Keeps a Socket.IO connection on the "/pb" namespace, either for a live room or for the lottery
 * lobby, and passes its events to one listener on the main thread. A constructor picks the
 * listener kind and calls the matching SocketConnecting, which builds the socket and a
 * SocketHandler. The connect event then sends a "conn" join payload, and the server's answer to it
 * becomes an onConnect callback. Binary "broadcastingListen" frames are parsed as protobuf,
 * flattened into string maps keyed by "_method_", and routed by SocketHandler to typed listener
 * calls. Connection errors start a delayed retry cycle that tears the socket down and rebuilds it,
 * sometimes on a URL fetched from ListDomainSort. disConnect cancels the shared Timer and clears
 * the URLs and listeners that the retry paths depend on.
 */
package com.albetix.phone.socket;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.bean.LiveBuyGuardMsgBean;
import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.bean.LiveDanMuBean;
import com.albetix.phone.bean.LiveEnterRoomBean;
import com.albetix.phone.bean.LiveReceiveGiftBean;
import com.albetix.phone.bean.LiveUserGiftBean;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.http.ListDomainSort;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.BroadcastManager;
import com.albetix.phone.utils.JsonUtils;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.WordUtil;

import common.Common;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import s2c.S2C;

/**
 * All state is per instance. The socket, handler, retry counters and the Timer are fields, and the
 * two constructors differ only in which listener field they fill, which decides the handler's
 * routing and the barrage wording.
 */
public class SocketClient {
    private static final String TAG = "socket";
    /**
     * Broadcast action sent through BroadcastManager at the start of the live-room
     * SocketConnecting. It is sent even when the URL turns out empty and no socket is built. The
     * lottery variant doesn't send it.
     */
    public static String SocketIOHadCreateRoom = "SocketIOHadCreateRoom";
    /**
     * Broadcast action sent by disConnect, and only when it is called with isCallLive set to true.
     */
    public static String SocketIOHadDestroyed = "SocketIOHadDestroyed";
    /**
     * Current socket. Each SocketConnecting call replaces it, and disConnect and the retry cycle
     * set it to null, so every use in this class checks it for null first.
     */
    public Socket mSocket;
    /***
     * 当前聊天 服务器链接
     */
    private String currentUrlChatServer;
    /**
     * mLiveUid decides which join payload goes out on connect: null selects the lobby join conn2,
     * and any other value selects the room join conn. Both fields are set only by connect(String,
     * String) and cleared by disConnect.
     */
    private String mLiveUid, mStream;
    /**
     * Moves socket callbacks onto the main thread. It is rebuilt on every SocketConnecting call,
     * and the old one is released first so that messages still queued on it stop reaching the
     * live-room listener.
     */
    private SocketHandler mSocketHandler;
    /**
     * Static, so it is shared by all instances. This class only ever assigns false to it, inside
     * the retry cycle.
     */
    static boolean isCheckingShield;
    /***
     * socket1    大小游戏那边
     */
    private String serverURL;
    /**
     * Live-room listener. It is non-null only for instances built with the SocketMessageListener
     * constructor, and it is also the only one that gets timeDelayUpdate latency reports.
     */
    private SocketMessageListener listerSockets;
    /***
     * socket2   开奖接口
     */
    private SocketLotteryMessageListener listerSocketLotterys;
    /**
     * True from construction until the first join payload is built. conn and conn2 then add
     * is_enter_room once and clear the flag, so joins sent after any reconnect leave it out.
     */
    private boolean isFirstconnect;
    public boolean isCloseAdv = false;      //是否屏蔽广告
    /**
     * Shows the toast for the requested state before storing it, so a toast appears even when the
     * value doesn't change.
     */
    public void setCloseAdv(boolean closeAdv){
        if(closeAdv){
            ToastUtils.show(WordUtil.getString(R.string.live_close_adv));
        }else{
            ToastUtils.show(WordUtil.getString(R.string.live_open_adv));
        }
        isCloseAdv = closeAdv;
    }
    public boolean getIsCloseAdv(){
        return isCloseAdv;
    }
    /**
     * Connects straight away. serverURL has to be assigned before SocketConnecting runs, because
     * that method takes the socket path from serverURL rather than from its argument. Resetting
     * failTime starts the retry back-off at its first step.
     */
    public SocketClient(String collectUrl, SocketMessageListener listerSocket) {
        this.serverURL = collectUrl;
        this.listerSockets = listerSocket;
        failTime = 0;
        isFirstconnect = true;
        SocketConnecting(collectUrl, listerSocket);
    }
    /***
     * 开奖接口
     */
    public SocketClient(String collectUrl, SocketLotteryMessageListener listerSocketLottery) {
        this.serverURL = collectUrl;
        this.listerSocketLotterys = listerSocketLottery;
        failTime = 0;
        isFirstconnect = true;
        SocketConnecting(collectUrl, listerSocketLottery);
    }
    /***
     * 大小游戏端   链接
     */
    public void SocketConnecting(String collectUrl, SocketMessageListener listener) {
        // Announces that a room socket is being created before anything else happens, so receivers
        // get it even if the URL is empty or the build fails.
        BroadcastManager.getInstance(MyApplicationAssistant.sInstance).sendBroadcast(SocketIOHadCreateRoom);
        this.currentUrlChatServer = collectUrl;
        // 取 serverURL 中主机之后的路径部分
        String path = null;
        try {
            String[] array = serverURL.replace("://", "").replace(":/", "").split("/");
            for (int i = 0; i < array.length; i++) {
                if (i + 1 < array.length) {
                    path = ((path == null) ? "" : path) + array[i + 1] + "/";
                }
            }
            if (path != null)
                path = path.substring(0, path.length() - 1);
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(collectUrl)) {
            try {
                // Tears down a previous socket before building a new one. off() drops every
                // listener registered on the old socket, so its later events no longer reach this
                // client's reconnect and dispatch logic.
                if (mSocket != null) {
                    mSocket.disconnect();
                    mSocket.off();
                    mSocket.close();
                    mSocket = null;
                }
                // A new Manager per call means a new underlying connection. proxyOptions is built
                // twice, once for the Manager and once for the "/pb" namespace socket, and either
                // call can throw into the catch below.
                Manager manager = new Manager(new URI(collectUrl), proxyOptions(path));
                mSocket = manager.socket("/pb", proxyOptions(path));
                // Connect, reconnect and timeout events lead to a join or a delayed rejoin, while
                // both error events lead to the back-off retry. "conn" carries the server's answer
                // to the join, and "broadcastingListen" carries room traffic.
                mSocket.on("connect", mConnectListener);
                mSocket.on("disconnect", mDisConnectListener);
                mSocket.on("connect_error", mErrorListener);
                mSocket.on("connect_timeout", mTimeOutListener);
                mSocket.on("reconnect_error", mErrorListener);
                mSocket.on("ping", mPingListener);
                mSocket.on("pong", mPongListener);
                mSocket.on("reconnect", mReConnectListener);
                mSocket.on("conn", onConn);
                mSocket.on("broadcastingListen", onBroadcast);
                // Only the live-room listener is cleared on the old handler, which is enough to
                // make its queued messages return early, because that handler holds no lottery
                // listener.
                if (mSocketHandler != null)
                    mSocketHandler.release();
                mSocketHandler = null;
                mSocketHandler = new SocketHandler(listener, null);
            } catch (Exception e) {
                L.e(TAG, "socket url Error--->" + e.getMessage());
            }
        }
    }
    /***
     * 开奖接口端   链接
     */
    public void SocketConnecting(String collectUrl, SocketLotteryMessageListener listener) {
        // Unlike the live-room variant, this one neither sends SocketIOHadCreateRoom nor tears
        // down an existing mSocket before replacing it.
        this.currentUrlChatServer = collectUrl;
        L.e(TAG, "---->" + collectUrl);
        if (!TextUtils.isEmpty(collectUrl)) {
            try {
                // The path is always "lobby", which proxyOptions turns into "/lobby". serverURL is
                // not parsed here.
                Manager manager = new Manager(new URI(collectUrl), proxyOptions("lobby"));
                mSocket = manager.socket("/pb", proxyOptions("lobby"));
                mSocket.on("connect", mConnectListener);
                mSocket.on("disconnect", mDisConnectListener);
                mSocket.on("connect_error", mErrorListener);
                mSocket.on("connect_timeout", mTimeOutListener);
                mSocket.on("reconnect", mReConnectListener);
                mSocket.on("ping", mPingListener);
                mSocket.on("pong", mPongListener);
                mSocket.on("reconnect_error", mErrorListener);
                mSocket.on("conn", onConn);
                mSocket.on("broadcastingListen", onBroadcast);
                if (mSocketHandler != null)
                    mSocketHandler.release();
                mSocketHandler = null;
                // The handler gets only the lottery listener, so for this instance handleMessage
                // routes broadcasts through processLotteryBroadcast and never through
                // processBroadcast.
                mSocketHandler = new SocketHandler(null, listener);
            } catch (Exception e) {
                L.e(TAG, "socket url Error--->" + e.getMessage());
            }
        }
    }
    /**
     * Runs for every successful connect, including the forced reconnect in connect(String,
     * String). It chooses the join payload by whether a room id has been set.
     */
    private Emitter.Listener mConnectListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            L.e(TAG, "--onConnect-->" + args);
            if (mLiveUid == null) {
                conn2();
            } else {
                conn();
            }
        }
    };
    /***
     * 重连接
     */

    private Emitter.Listener mReConnectListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            L.e(TAG, "--reConnect-->" + args);
            // Sends the join again 200 ms after a library-driven reconnect. The task runs on the
            // shared Timer thread, so conn and conn2 run off the main thread here.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (mLiveUid == null) {
                        conn2();
                    } else {
                        conn();
                    }
                }
            }, 200L);
        }
    };
    /**
     * The order matters. The listener first gets the latency value 460 and then, through message 2
     * posted to the handler, an onDisConnect on the main thread. Only after that is connect()
     * called, and it does nothing if the socket has already reconnected.
     */
    private Emitter.Listener mDisConnectListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            L.e(TAG, "-onDisconnect-->" + args);
            if (listerSockets != null)
                listerSockets.timeDelayUpdate(460);
            if (mSocketHandler != null) {
                try {
                    // Message 2 reaches handleMessage, which calls onDisConnect on whichever
                    // listener is still reachable.
                    mSocketHandler.sendEmptyMessage(2);
                } catch (Exception e) {
                }
            }
            // Reconnects straight away whenever a URL has ever been set. currentUrlChatServer is
            // never cleared, so this still runs after disConnect if the socket remains.
            if (currentUrlChatServer != null || serverURL != null) {
                connect();
            }

        }
    };
    /**
     * Any connect or reconnect error reports 460 to the live-room listener and then hands off to
     * the back-off retry. Errors that arrive while a cycle is pending are dropped there.
     */
    private Emitter.Listener mErrorListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            if (listerSockets != null)
                listerSockets.timeDelayUpdate(460);
            L.e(TAG, "--onConnectError-->" + args.toString());
            reconnectAgainWithProxy();
        }
    };
    /**
     * Millisecond timestamps of the latest ping and pong events. The pong handler subtracts them
     * to produce the round-trip value it reports.
     */
    private long pingSentTime = 0;
    private long pongSentTime = 0;
    private Emitter.Listener mPingListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            L.e(TAG, "--onmPingListener-->" + args);
            pingSentTime = System.currentTimeMillis();
        }
    };
    private Emitter.Listener mPongListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            L.e(TAG, "--mPongListener-->" + args);
            pongSentTime = System.currentTimeMillis();
            // Round trip in milliseconds. Example: a ping seen at 10000 and a pong at 10045 give
            // 45, which is passed to timeDelayUpdate.
            int ping = (int) (pongSentTime - pingSentTime);
            L.e("PING|PING|PING|PING|PING|PING|PING", "--mPongPING-->" + ping);
            if (listerSockets != null)
                listerSockets.timeDelayUpdate(ping);
            L.e(TAG, "--mPongListener-->" + (mSocket != null ? mSocket.connected() : 1));
        }
    };
    /**
     * A connect timeout reports 460 and, like a library reconnect, retries the join after 200 ms
     * instead of entering the back-off cycle.
     */
    private Emitter.Listener mTimeOutListener = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            L.e(TAG, "--onConnectTimeOut-->" + args);
            if (listerSockets != null)
                listerSockets.timeDelayUpdate(460);
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (mLiveUid == null) {
                        conn2();
                    } else {
                        conn();
                    }
                }
            }, 200L);
        }
    };
    /**
     * Handles the answer to a join. Only a JSON array is accepted, and its first element compared
     * with "ok" becomes the boolean that handleMessage case 0 unboxes for onConnect. Answers that
     * aren't arrays send nothing.
     */
    private Emitter.Listener onConn = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            if (mSocketHandler != null) {
                try {
                    if (JsonUtils.getJSONType(args[0].toString()).equals("json_type_array")) {
                        String msg = ((JSONArray) args[0]).getString(0);
                        if (msg != null) {
                            L.e(TAG, "--onConn-->" + msg);
                            Message message = Message.obtain();
                            message.what = 0;
                            // Example: ["ok"] gives true and ["fail"] gives false. Either way the
                            // listener is told the join finished.
                            message.obj = msg.equals("ok");
                            if (mSocketHandler != null)
                                mSocketHandler.sendMessage(message);
                            // After every join answer, successful or not, a custom "ping" event is
                            // emitted.
                            startPingPong();
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
    };
    /**
     * Turns each room frame into one message with what set to 1. Its obj is the string "stopplay",
     * a flattened HashMap with a "_method_" key, or null when the frame is ignored or fails to
     * parse. The handler drops the null case.
     */
    private Emitter.Listener onBroadcast = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            if (mSocketHandler != null) {
                try {
                    // obtainMessage ties the message to this handler. obj stays null until a case
                    // assigns the map, so an exception or an ignored case still sends a message,
                    // but with a null payload.
                    Message message = mSocketHandler.obtainMessage();
                    message.what = 1;
                    HashMap map = new HashMap();
                    try {
                        // A plain string frame is checked first, and only "stopplay" is acted on.
                        // Any other string falls through to the protobuf parse below, where the
                        // byte[] cast fails and obj stays null.
                        if (args != null && args[0] instanceof String) {
                            String s = (String) args[0];
                            if (s != null && !s.isEmpty() && s.equals("stopplay")) {//下架  关播
                                Handler mSocketHandler1 = mSocketHandler;
                                if (mSocketHandler1 != null) {
                                    message.obj = "stopplay";
                                    mSocketHandler1.sendMessage(message);
                                }
                                return;//直接返回
                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // Frames are a Common.StreamMsg envelope. Its msgData is parsed a second
                        // time with the S2C type that matches the message ID.
                        Common.StreamMsg data = Common.StreamMsg.parseFrom((byte[]) args[0]);
                        // 按消息 ID 的序号分发
                        switch (data.getMsgID().ordinal()) {
                            case 1://聊天
                                // Chat: the sender fields are put into a nested map that is
                                // serialized to a JSON string under "ct". processBroadcast parses
                                // it back into a LiveChatBean or a LiveUserGiftBean, depending on
                                // msgtype.
                                S2C.SendMsg sendMsg = S2C.SendMsg.parseFrom(data.getMsgData());
                                map.put("_method_", "SendMsg");
                                map.put("retcode", String.valueOf(sendMsg.getRetcode()));
                                map.put("msgtype", String.valueOf(sendMsg.getMsg().getMsgtype()));
                                map.put("action", String.valueOf(sendMsg.getMsg().getAction()));
                                map.put("content", String.valueOf(sendMsg.getMsg().getContent()));

                                HashMap senderInfo = new HashMap();
                                if (sendMsg.getMsg().getCt() != null) {
                                    senderInfo.put("id", String.valueOf(sendMsg.getMsg().getCt().getId()));
                                    senderInfo.put("user_nicename", String.valueOf(sendMsg.getMsg().getCt().getUserNicename()));
                                    senderInfo.put("avatar", String.valueOf(sendMsg.getMsg().getCt().getAvatar()));
                                    senderInfo.put("avatar_thumb", String.valueOf(sendMsg.getMsg().getCt().getAvatarThumb()));
                                    senderInfo.put("level", String.valueOf(sendMsg.getMsg().getCt().getLevel()));
                                    senderInfo.put("usertype", String.valueOf(sendMsg.getMsg().getCt().getUsertype()));
                                    senderInfo.put("vip_type", String.valueOf(sendMsg.getMsg().getCt().getVipType()));//V1
                                    senderInfo.put("guard_type", String.valueOf(sendMsg.getMsg().getCt().getGuardType()));
                                    senderInfo.put("king_icon", String.valueOf(sendMsg.getMsg().getCt().getKingIcon()));  //皇冠
                                    senderInfo.put("liangname", String.valueOf(sendMsg.getMsg().getCt().getLiangname()));
                                    senderInfo.put("car_id", String.valueOf(sendMsg.getMsg().getCt().getCarId()));
                                    senderInfo.put("car_swf", String.valueOf(sendMsg.getMsg().getCt().getCarSwf()));
                                    senderInfo.put("car_swftime", String.valueOf(sendMsg.getMsg().getCt().getCarSwftime()));
                                    senderInfo.put("car_words", String.valueOf(sendMsg.getMsg().getCt().getCarWords()));
                                    senderInfo.put("isAnchor", String.valueOf(sendMsg.getMsg().getCt().getIsAnchor()));
                                    senderInfo.put("heart", String.valueOf(sendMsg.getMsg().getCt().getHeart()));//是否连麦
                                }

                                map.put("lang", String.valueOf(sendMsg.getMsg().getLang()));
                                map.put("ct", JSON.toJSONString(senderInfo));
                                message.obj = map;
                                break;
                            case 0://系统消息
                                S2C.SystemNot systemNot = S2C.SystemNot.parseFrom(data.getMsgData());
                                map.put("_method_", "SystemNot");
                                map.put("ct", systemNot.getMsg().getCt());
                                message.obj = map;
                                break;
                            // Carries no body. The handler needs only the "_method_" value to end
                            // the live.
                            case 2:
                                map.put("_method_", "StartEndLive");
                                message.obj = map;
                                break;
                            // These IDs are ignored. obj is never set, so a message with a null
                            // payload reaches the handler and is dropped.
                            case 3:
                            case 4:
                            case 5:
                            case 22:
                            case 26:
                            case 31:
                            case 32:
                                break;
                            case 6://用户离开房间
                                // Only four leaver fields are copied into the nested "ct" JSON,
                                // which processBroadcast parses into the UserBean passed to
                                // onLeaveRoom.
                                S2C.disconnect disconnectMsg = S2C.disconnect.parseFrom(data.getMsgData());
                                map.put("_method_", "disconnect");
                                map.put("action", String.valueOf(disconnectMsg.getMsg().getAction()));
                                map.put("uid", String.valueOf(disconnectMsg.getMsg().getUid()));
                                map.put("uname", String.valueOf(disconnectMsg.getMsg().getUname()));
                                map.put("msgtype", String.valueOf(disconnectMsg.getMsg().getMsgtype()));
                                HashMap leaverInfo = new HashMap();
                                leaverInfo.put("id", String.valueOf(disconnectMsg.getMsg().getCt().getId()));
                                leaverInfo.put("user_nicename", String.valueOf(disconnectMsg.getMsg().getCt().getUserNicename()));
                                leaverInfo.put("avatar", String.valueOf(disconnectMsg.getMsg().getCt().getAvatar()));
                                leaverInfo.put("level", String.valueOf(disconnectMsg.getMsg().getCt().getLevel()));
                                map.put("ct", JSON.toJSONString(leaverInfo));
                                message.obj = map;
                                break;
                            case 10://个人余额变更
                                // Passed through as strings. Both handler kinds forward the map
                                // unchanged to onLotteryMoneyChange.
                                S2C.MoneyChange moneyChange = S2C.MoneyChange.parseFrom(data.getMsgData());
                                map.put("_method_", "moneyChange");
                                map.put("action", String.valueOf(moneyChange.getMsg().getAction()));
                                map.put("ct", String.valueOf(moneyChange.getMsg().getCt()));
                                map.put("msgtype", String.valueOf(moneyChange.getMsg().getMsgtype()));
                                map.put("issue", String.valueOf(moneyChange.getMsg().getIssue()));
                                map.put("money", String.valueOf(moneyChange.getMsg().getMoney()));
                                message.obj = map;
                                break;
                            case 7:
                                // kyGame and platGame produce maps of the same shape and differ
                                // only in "_method_". Each is forwarded whole to its own callback.
                                S2C.kyGame kyGame = S2C.kyGame.parseFrom(data.getMsgData());
                                map.put("_method_", "kyGame");
                                map.put("action", String.valueOf(kyGame.getMsg().getAction()));
                                map.put("ct", String.valueOf(kyGame.getMsg().getCt()));
                                map.put("msgtype", String.valueOf(kyGame.getMsg().getMsgtype()));
                                map.put("gamePlat", String.valueOf(kyGame.getMsg().getGamePlat()));
                                map.put("gameKindID", String.valueOf(kyGame.getMsg().getGameKindID()));
                                message.obj = map;
                                break;
                            case 33:
                                S2C.platGame platGame = S2C.platGame.parseFrom(data.getMsgData());
                                map.put("_method_", "platGame");
                                map.put("action", String.valueOf(platGame.getMsg().getAction()));
                                map.put("ct", String.valueOf(platGame.getMsg().getCt()));
                                map.put("msgtype", String.valueOf(platGame.getMsg().getMsgtype()));
                                map.put("gamePlat", String.valueOf(platGame.getMsg().getGamePlat()));
                                map.put("gameKindID", String.valueOf(platGame.getMsg().getGameKindID()));
                                message.obj = map;
                                break;
                            case 8://投注
                                // money and the total inside "ct" go through getCoin, so they
                                // arrive already converted for local display, or unchanged if the
                                // conversion throws.
                                S2C.LotteryBet lotteryBet = S2C.LotteryBet.parseFrom(data.getMsgData());
                                map.put("_method_", "LotteryBet");
                                map.put("action", String.valueOf(lotteryBet.getMsg().getAction()));
                                map.put("msgtype", String.valueOf(lotteryBet.getMsg().getMsgtype()));
                                map.put("lotteryType", String.valueOf(lotteryBet.getMsg().getLotteryType()));
                                map.put("optionName", String.valueOf(lotteryBet.getMsg().getOptionName()));
                                map.put("optionNameSt", String.valueOf(lotteryBet.getMsg().getOptionNameSt()));
                                map.put("way", String.valueOf(lotteryBet.getMsg().getWay()));
                                map.put("ways", String.valueOf(lotteryBet.getMsg().getWaySt()));
                                map.put("money", getCoin(String.valueOf(lotteryBet.getMsg().getMoney())));
                                map.put("uid", String.valueOf(lotteryBet.getMsg().getUid()));
                                map.put("issue", String.valueOf(lotteryBet.getMsg().getIssue()));
                                map.put("chat_self_show", String.valueOf(lotteryBet.getMsg().getChatSelfShow()));

                                // Fills the localized template: {0} is the nickname, {1} the
                                // lottery name, {2} the converted total, and {3} is blanked.
                                // totalMoney keeps the raw, unconverted total.
                                map.put("ct", WordUtil.getString(R.string.Livebroadcast_name_BetType_betMoney).
                                        replace("{0}", lotteryBet.getMsg().getCt().getNickname()).
                                        replace("{1}", lotteryBet.getMsg().getCt().getLotteryName()).
                                        replace("{2}", getCoin(lotteryBet.getMsg().getCt().getTotalmoney())).
                                        replace("{3}", ""));
                                map.put("totalMoney", lotteryBet.getMsg().getCt().getTotalmoney());
                                message.obj = map;
                                break;
                            case 11://分红
                                // Fills placeholders {3}, {1} and {2} of its own template with
                                // nickname, lottery name and converted total, and blanks {4}.
                                S2C.LotteryDividend lotteryDividend = S2C.LotteryDividend.parseFrom(data.getMsgData());
                                map.put("_method_", "LotteryDividend");
                                map.put("action", String.valueOf(lotteryDividend.getMsg().getAction()));
                                map.put("msgtype", String.valueOf(lotteryDividend.getMsg().getMsgtype()));
                                map.put("from_uid", String.valueOf(lotteryDividend.getMsg().getFromUid()));
                                map.put("from_name", String.valueOf(lotteryDividend.getMsg().getFromName()));
                                map.put("ct", WordUtil.getString(R.string.Livebroadcast_shareMoney_fromName_lotteryName_money).
                                        replace("{3}", lotteryDividend.getMsg().getCt().getNickname()).
                                        replace("{1}", lotteryDividend.getMsg().getCt().getLotteryName()). //竞猜玩法名称
                                        replace("{2}", getCoin(lotteryDividend.getMsg().getCt().getTotalmoney())).       //投注金额
                                        replace("{4}", ""));
                                message.obj = map;
                                break;
                            case 12://中奖
                                // ct becomes the localized congratulation text, with the nickname
                                // in {0} and the lottery name in {1}.
                                S2C.LotteryProfit lotteryProfit = S2C.LotteryProfit.parseFrom(data.getMsgData());
                                map.put("_method_", "LotteryProfit");
                                map.put("action", String.valueOf(lotteryProfit.getMsg().getAction()));
                                map.put("msgtype", String.valueOf(lotteryProfit.getMsg().getMsgtype()));
                                map.put("uid", String.valueOf(lotteryProfit.getMsg().getUid()));
                                map.put("winWay", String.valueOf(lotteryProfit.getMsg().getWinWay()));
                                map.put("ct", WordUtil.getString(R.string.Livebroadcast_Congratulations_Name_game).
                                        replace("{0}", lotteryProfit.getMsg().getCt().getNickname()).
                                        replace("{1}", lotteryProfit.getMsg().getCt().getLotteryName()));
                                message.obj = map;
                                break;
                            case 9://开奖
                                // The game-specific results (niu, bjl, zjh, lhd) and winWays are
                                // each stored as a separate JSON string, so a consumer has to
                                // parse each one again from responseInfo.
                                S2C.LotteryOpenAward openAward = S2C.LotteryOpenAward.parseFrom(data.getMsgData());
                                map.put("_method_", "LotteryOpenAward");
                                map.put("action", String.valueOf(openAward.getMsg().getAction()));
                                map.put("ct", String.valueOf(openAward.getMsg().getCt()));
                                map.put("msgtype", String.valueOf(openAward.getMsg().getMsgtype()));
                                map.put("lotteryType", String.valueOf(openAward.getMsg().getLotteryType()));
                                map.put("result", String.valueOf(openAward.getMsg().getResult()));
                                map.put("name", String.valueOf(openAward.getMsg().getName()));
                                map.put("issue", String.valueOf(openAward.getMsg().getIssue()));
                                map.put("sum_result_str", String.valueOf(openAward.getMsg().getSumResultStr()));
                                HashMap niuMap = new HashMap();
                                niuMap.put("red_niu", openAward.getMsg().getNiu().getRedNiu());           //红方
                                niuMap.put("blue_niu", openAward.getMsg().getNiu().getBlueNiu());         //蓝方
                                map.put("niu", JSON.toJSONString(niuMap));
                                map.put("winWays", JSON.toJSONString(openAward.getMsg().getWinWaysList()));

                                HashMap bjlMap = new HashMap();
                                bjlMap.put("zhuang_dian", String.valueOf(openAward.getMsg().getBjl().getZhuangDian()));
                                bjlMap.put("xian_dian", String.valueOf(openAward.getMsg().getBjl().getXianDian()));
                                bjlMap.put("zhuang_dian_str", (openAward.getMsg().getBjl().getZhuangDianStr() != null) ? openAward.getMsg().getBjl().getZhuangDianStr() : "");
                                bjlMap.put("xian_dian_str", (openAward.getMsg().getBjl().getXianDianStr() != null) ? openAward.getMsg().getBjl().getXianDianStr() : "");
                                bjlMap.put("zhuangxian_str", (openAward.getMsg().getBjl().getZhuangxianStr() != null) ? openAward.getMsg().getBjl().getZhuangxianStr() : "");
                                bjlMap.put("whoWin", String.valueOf(openAward.getMsg().getBjl().getWhoWin()));
                                map.put("bjl", JSON.toJSONString(bjlMap));
                                HashMap zjhMap = new HashMap();
                                zjhMap.put("pai_type_str", (openAward.getMsg().getZjh().getPaiTypeStrList() != null) ? JSON.toJSONString(openAward.getMsg().getZjh().getPaiTypeStrList()) : "");
                                zjhMap.put("pai_type", (openAward.getMsg().getZjh().getPaiTypeList() != null) ? JSON.toJSONString(openAward.getMsg().getZjh().getPaiTypeList()) : "");
                                zjhMap.put("whoWin", String.valueOf(openAward.getMsg().getZjh().getWhoWin()));
                                map.put("zjh", JSON.toJSONString(zjhMap));

                                HashMap lhdMap = new HashMap();
                                lhdMap.put("dragon_dian", String.valueOf(openAward.getMsg().getLh().getDragonDian()));
                                lhdMap.put("tiger_dian", String.valueOf(openAward.getMsg().getLh().getTigerDian()));
                                lhdMap.put("dragon_dian_str", (openAward.getMsg().getLh().getDragonDianStr() != null) ? openAward.getMsg().getLh().getDragonDianStr() : "");
                                lhdMap.put("tiger_dian_str", (openAward.getMsg().getLh().getTigerDianStr() != null) ? openAward.getMsg().getLh().getTigerDianStr() : "");
                                lhdMap.put("dragon_tiger_str", (openAward.getMsg().getLh().getDragonTigerStr() != null) ? openAward.getMsg().getLh().getDragonTigerStr() : "");
                                lhdMap.put("whoWin", String.valueOf(openAward.getMsg().getLh().getWhoWin()));
                                map.put("lhd", JSON.toJSONString(lhdMap));
                                message.obj = map;
                                break;
                            case 14://发送联系方式
                                S2C.SendContactInfo contactInfo = S2C.SendContactInfo.parseFrom(data.getMsgData());
                                map.put("_method_", "SendContactInfo");
                                map.put("action", String.valueOf(contactInfo.getMsg().getAction()));
                                map.put("ct", String.valueOf(contactInfo.getMsg().getCt()));
                                map.put("msgtype", String.valueOf(contactInfo.getMsg().getMsgtype()));
                                message.obj = map;
                                break;
                            case 15://大小广播
                                // Picks one of two templates per entry by showType, where 1
                                // selects the first, and switches to the lobby wording when this
                                // client serves the lottery listener. Each entry becomes a JSON
                                // string inside a list that is serialized again, so "barrage_arr"
                                // is an array of strings that the handlers parse twice.
                                S2C.LotteryBarrage lotteryBarrage = S2C.LotteryBarrage.parseFrom(data.getMsgData());
                                String barrageFormat1 = WordUtil.getString(R.string.LotteryBarrageView_name_type_way_money1);
                                String barrageFormat2 = WordUtil.getString(R.string.LotteryBarrageView_name_type_way_money2);
                                if (listerSocketLotterys != null) {
                                    barrageFormat1 = WordUtil.getString(R.string.LotteryBarrageView_name_type_way_money1_lobby);
                                    barrageFormat2 = WordUtil.getString(R.string.LotteryBarrageView_name_type_way_money2_lobby);
                                }
                                List<? extends S2C.LotteryBarrage.BarrageOrBuilder> barrages = lotteryBarrage.getMsg().getBarrageArrOrBuilderList();
                                List<String> barrageList = new ArrayList<>();
                                for (int j = 0; j < barrages.size(); j++) {
                                    S2C.LotteryBarrage.Barrage barrage = (S2C.LotteryBarrage.Barrage) barrages.get(j);
                                    String format = barrage.getCt().getShowType() == 1 ? barrageFormat1 : barrageFormat2;
                                    Map<String, String> barrageMap = new HashMap<>();
                                    barrageMap.put("ct", format.
                                            replace("{0}", barrage.getCt().getNickname()).
                                            replace("{1}", barrage.getCt().getLotteryName()).
                                            replace("{2}", barrage.getCt().getWay()).
                                            replace("{3}", getCoin(barrage.getCt().getTotalmoney())).
                                            replace("{4}", ""));
                                    // lt, lid and st are copied as strings. The handlers convert
                                    // st and lid back with Integer.parseInt, so they have to stay
                                    // numeric.
                                    barrageMap.put("lt", String.valueOf(barrage.getLt()));
                                    barrageMap.put("lid", String.valueOf(barrage.getLid()));
                                    barrageMap.put("st", String.valueOf(barrage.getSt()));
                                    barrageList.add(JSON.toJSONString(barrageMap));
                                }
                                map.put("_method_", "LotteryBarrage");
                                map.put("barrage_arr", JSON.toJSONString(barrageList));
                                message.obj = map;
                                break;
                            case 16://中奖金额
                                // Only the converted amount and the type fields are sent. The
                                // handler builds the congratulation text from award_money itself.
                                S2C.LotteryAward lotteryAward = S2C.LotteryAward.parseFrom(data.getMsgData());
                                map.put("_method_", "LotteryAward");
                                map.put("action", String.valueOf(lotteryAward.getMsg().getAction()));
                                map.put("award_money", getCoin(String.valueOf(lotteryAward.getMsg().getAwardMoney())));
                                map.put("msgtype", String.valueOf(lotteryAward.getMsg().getMsgtype()));
                                message.obj = map;
                                break;
                            case 17://赠送礼物
                                // The top-level fields describe the sender and the PK state. The
                                // gift details form the nested "ct" JSON that processBroadcast
                                // parses into LiveReceiveGiftBean, with votestotal taken from the
                                // string form of the total.
                                S2C.SendGift sendGift = S2C.SendGift.parseFrom(data.getMsgData());
                                map.put("_method_", "SendGift");
                                map.put("action", String.valueOf(sendGift.getMsg().getAction()));
                                map.put("msgtype", String.valueOf(sendGift.getMsg().getMsgtype()));
                                map.put("uid", String.valueOf(sendGift.getMsg().getUid()));
                                map.put("uname", String.valueOf(sendGift.getMsg().getUname()));
                                map.put("equipment", String.valueOf(sendGift.getMsg().getEquipment()));
                                map.put("roomnum", String.valueOf(sendGift.getMsg().getRoomnum()));
                                map.put("level", String.valueOf(sendGift.getMsg().getLevel()));
                                map.put("evensend", String.valueOf(sendGift.getMsg().getEvensend()));
                                map.put("uhead", String.valueOf(sendGift.getMsg().getUhead()));
                                map.put("vip_type", String.valueOf(sendGift.getMsg().getVipType()));//V1
                                map.put("liangname", String.valueOf(sendGift.getMsg().getLiangname()));
                                map.put("ifpk", String.valueOf(sendGift.getMsg().getIfpk()));

                                map.put("pkuid1", String.valueOf(sendGift.getMsg().getPkuid1()));// 甲方房间号
                                map.put("pkuid2", String.valueOf(sendGift.getMsg().getPkuid2()));// 乙方房间号
                                map.put("pktotal1", String.valueOf(sendGift.getMsg().getPktotal1()));// 甲方价值
                                map.put("pktotal2", String.valueOf(sendGift.getMsg().getPktotal2()));// 乙方价值
                                HashMap giftInfo = new HashMap();
                                giftInfo.put("uid", String.valueOf(sendGift.getMsg().getCt().getUid()));
                                giftInfo.put("giftid", String.valueOf(sendGift.getMsg().getCt().getGiftid()));
                                giftInfo.put("type", String.valueOf(sendGift.getMsg().getCt().getType()));
                                giftInfo.put("giftcount", String.valueOf(sendGift.getMsg().getCt().getGiftcount()));
                                giftInfo.put("totalcoin", String.valueOf(sendGift.getMsg().getCt().getTotalcoin()));
                                giftInfo.put("giftname", String.valueOf(sendGift.getMsg().getCt().getGiftname()));
                                giftInfo.put("gifticon", String.valueOf(sendGift.getMsg().getCt().getGifticon()));
                                giftInfo.put("swftime", String.valueOf(sendGift.getMsg().getCt().getSwftime()));
                                giftInfo.put("swftype", String.valueOf(sendGift.getMsg().getCt().getSwftype()));
                                giftInfo.put("swf", String.valueOf(sendGift.getMsg().getCt().getSwf()));
                                giftInfo.put("level", String.valueOf(sendGift.getMsg().getCt().getLevel()));
                                giftInfo.put("coin", String.valueOf(sendGift.getMsg().getCt().getCoin()));
                                giftInfo.put("votestotal", sendGift.getMsg().getCt().getStrvotestotal());
                                map.put("ct", JSON.toJSONString(giftInfo));
                                message.obj = map;
                                break;
                            case 18:
                                // The content comes from the nested ct, but the result is a flat
                                // map, which processBroadcast turns directly into a LiveDanMuBean.
                                S2C.SendBarrage sendBarrage = S2C.SendBarrage.parseFrom(data.getMsgData());
                                map.put("_method_", "SendBarrage");
                                map.put("action", String.valueOf(sendBarrage.getMsg().getAction()));
                                map.put("content", String.valueOf(sendBarrage.getMsg().getCt().getContent()));
                                map.put("msgtype", String.valueOf(sendBarrage.getMsg().getMsgtype()));
                                map.put("uid", String.valueOf(sendBarrage.getMsg().getUid()));
                                map.put("uname", String.valueOf(sendBarrage.getMsg().getUname()));
                                map.put("level", String.valueOf(sendBarrage.getMsg().getLevel()));
                                map.put("uhead", String.valueOf(sendBarrage.getMsg().getUhead()));
                                map.put("votestotal", sendBarrage.getMsg().getCt().getStrvotestotal());
                                message.obj = map;
                                break;

                            case 19://直播间开关灯
                                S2C.light light = S2C.light.parseFrom(data.getMsgData());
                                map.put("_method_", "light");
                                map.put("action", String.valueOf(light.getMsg().getAction()));
                                map.put("ct", String.valueOf(light.getMsg().getCt()));
                                map.put("msgtype", String.valueOf(light.getMsg().getMsgtype()));
                                message.obj = map;
                                break;
                            case 20:
                                // roomType uses the string roomType field and falls back to the
                                // numeric type when that field is empty. processBroadcast reads it
                                // with getIntValue and reads type_val as a float.
                                S2C.changeLive changeLive = S2C.changeLive.parseFrom(data.getMsgData());
                                map.put("_method_", "changeLive");
                                map.put("action", String.valueOf(changeLive.getMsg().getAction()));
                                map.put("type_val", String.valueOf(changeLive.getMsg().getTypeVal()));
                                map.put("msgtype", String.valueOf(changeLive.getMsg().getMsgtype()));
                                if(!TextUtils.isEmpty(changeLive.getMsg().getRoomType())) {
                                    map.put("roomType", String.valueOf(changeLive.getMsg().getRoomType()));
                                }else{
                                    map.put("roomType", String.valueOf(changeLive.getMsg().getType()));
                                }
                                message.obj = map;
                                break;
                            case 21://主播映票变更
                                // votes uses the string total field, so no number formatting
                                // happens on this side.
                                S2C.updateVotes updateVotes = S2C.updateVotes.parseFrom(data.getMsgData());
                                map.put("_method_", "updateVotes");
                                map.put("action", String.valueOf(updateVotes.getMsg().getAction()));
                                map.put("votes", updateVotes.getMsg().getStrvotestotal());
                                map.put("msgtype", String.valueOf(updateVotes.getMsg().getMsgtype()));
                                map.put("uid", String.valueOf(updateVotes.getMsg().getUid()));
                                map.put("isfirst", String.valueOf(updateVotes.getMsg().getIsfirst()));
                                message.obj = map;
                                break;
                            case 36:
                                // Only the lottery handler has a case for AppTop_Notice, where it
                                // reaches onTopNoticeAlert. retcode is stored as text.
                                S2C.AppTopNotice topNotice = S2C.AppTopNotice.parseFrom(data.getMsgData());

                                map.put("_method_", "AppTop_Notice");
                                map.put("notice_title", topNotice.getMsg().getNoticeTitle());
                                map.put("notice_main_icon", topNotice.getMsg().getNoticeMainIcon());
                                map.put("notice_content", topNotice.getMsg().getNoticeContent());
                                map.put("notice_sub_icon", topNotice.getMsg().getNoticeSubIcon());
                                map.put("notice_scheme", topNotice.getMsg().getNoticeScheme());
                                map.put("retcode", topNotice.getRetcode() + "");
                                map.put("retmsg", topNotice.getRetmsg());
                                message.obj = map;
                                break;
                            case 23://踢出房间
                                // ct repeats the uid here. The handler shows ct as a type 12 chat
                                // line and passes touid to onKick.
                                S2C.KickUser kickUser = S2C.KickUser.parseFrom(data.getMsgData());
                                map.put("_method_", "KickUser");
                                map.put("action", String.valueOf(kickUser.getMsg().getAction()));
                                map.put("msgtype", String.valueOf(kickUser.getMsg().getMsgtype()));
                                map.put("ct", String.valueOf(kickUser.getMsg().getUid()));

                                map.put("uid", String.valueOf(kickUser.getMsg().getUid()));
                                map.put("touid", String.valueOf(kickUser.getMsg().getTouid()));
                                map.put("showid", String.valueOf(kickUser.getMsg().getShowid()));
                                map.put("uname", String.valueOf(kickUser.getMsg().getUname()));
                                message.obj = map;
                                break;
                            case 24://用户禁言
                                // ct is the server's text, shown as a chat line before onShutUp
                                // receives touid and the same text.
                                S2C.ShutUpUser shutUpUser = S2C.ShutUpUser.parseFrom(data.getMsgData());
                                map.put("_method_", "ShutUpUser");
                                map.put("action", String.valueOf(shutUpUser.getMsg().getAction()));
                                map.put("msgtype", String.valueOf(shutUpUser.getMsg().getMsgtype()));
                                map.put("ct", shutUpUser.getMsg().getCt());

                                map.put("uid", String.valueOf(shutUpUser.getMsg().getUid()));
                                map.put("touid", String.valueOf(shutUpUser.getMsg().getTouid()));
                                message.obj = map;
                                break;
                            case 25://停止推流
                                S2C.stopLive stopLive = S2C.stopLive.parseFrom(data.getMsgData());
                                map.put("_method_", "stopLive");
                                map.put("action", String.valueOf(stopLive.getMsg().getAction()));
                                map.put("msgtype", String.valueOf(stopLive.getMsg().getMsgtype()));
                                message.obj = map;
                                break;
                            case 27://设置管理员
                                S2C.setAdmin setAdmin = S2C.setAdmin.parseFrom(data.getMsgData());
                                map.put("_method_", "setAdmin");
                                map.put("action", String.valueOf(setAdmin.getMsg().getAction()));
                                map.put("msgtype", String.valueOf(setAdmin.getMsg().getMsgtype()));
                                map.put("ct", String.valueOf(setAdmin.getMsg().getCt()));

                                map.put("uid", String.valueOf(setAdmin.getMsg().getUid()));
                                map.put("uname", String.valueOf(setAdmin.getMsg().getUname()));
                                map.put("touid", String.valueOf(setAdmin.getMsg().getTouid()));
                                map.put("touname", String.valueOf(setAdmin.getMsg().getTouname()));
                                message.obj = map;
                                break;
                            case 13://开奖后同步开奖结果
                                // Every lotteryInfo value is stored as a string inside one JSON
                                // string. The top-level lotteryType is kept separately from the
                                // copy inside lotteryInfo.
                                S2C.LotterySync lotterySync = S2C.LotterySync.parseFrom(data.getMsgData());
                                map.put("_method_", "LotterySync");
                                HashMap lotteryInfo = new HashMap();
                                lotteryInfo.put("name", lotterySync.getMsg().getLotteryInfo().getName());
                                lotteryInfo.put("logo", lotterySync.getMsg().getLotteryInfo().getLogo());
                                lotteryInfo.put("time", String.valueOf(lotterySync.getMsg().getLotteryInfo().getTime()));
                                lotteryInfo.put("sealingTim", String.valueOf(lotterySync.getMsg().getLotteryInfo().getSealingTim()));
                                lotteryInfo.put("issue", String.valueOf(lotterySync.getMsg().getLotteryInfo().getIssue()));     //期数
                                lotteryInfo.put("stopOrSell", String.valueOf(lotterySync.getMsg().getLotteryInfo().getStopOrSell()));
                                lotteryInfo.put("lotteryType", String.valueOf(lotterySync.getMsg().getLotteryInfo().getLotteryType()));
                                lotteryInfo.put("serTime", String.valueOf(lotterySync.getMsg().getLotteryInfo().getSerTime()));     //服务端 时间戳
                                map.put("lotteryInfo", JSON.toJSONString(lotteryInfo));
                                map.put("lotteryType", String.valueOf(lotterySync.getMsg().getLotteryType()));
                                message.obj = map;
                                break;
                            case 35://赠送视频票
                                S2C.GiveVideoTicket videoTicket = S2C.GiveVideoTicket.parseFrom(data.getMsgData());
                                map.put("_method_", "giveVideoTicket");
                                map.put("ct", videoTicket.getMsg().getCt());
                                map.put("ticketNum", String.valueOf(videoTicket.getMsg().getTicketNum()));
                                map.put("msgtype", String.valueOf(videoTicket.getMsg().getMsgtype()));
                                map.put("action", String.valueOf(videoTicket.getMsg().getAction()));
                                message.obj = map;
                                break;
                            case 29://红包
                                // The handler uses uid, returning early when it is empty, together
                                // with uname and ct to build the red-packet chat line.
                                S2C.SendRed sendRed = S2C.SendRed.parseFrom(data.getMsgData());
                                map.put("_method_", "SendRed");
                                map.put("action", String.valueOf(sendRed.getMsg().getAction()));
                                map.put("ct", String.valueOf(sendRed.getMsg().getCt()));
                                map.put("msgtype", String.valueOf(sendRed.getMsg().getMsgtype()));
                                map.put("touid", String.valueOf(sendRed.getMsg().getTouid()));
                                map.put("ugood", String.valueOf(sendRed.getMsg().getUgood()));

                                map.put("uid", String.valueOf(sendRed.getMsg().getUid()));
                                map.put("name", String.valueOf(sendRed.getMsg().getName()));
                                map.put("uname", String.valueOf(sendRed.getMsg().getUname()));
                                map.put("equipment", String.valueOf(sendRed.getMsg().getEquipment()));
                                map.put("roomnum", String.valueOf(sendRed.getMsg().getRoomnum()));
                                map.put("level", String.valueOf(sendRed.getMsg().getLevel()));
                                map.put("evensend", String.valueOf(sendRed.getMsg().getEvensend()));
                                map.put("uhead", String.valueOf(sendRed.getMsg().getUhead()));
                                map.put("vip_type", String.valueOf(sendRed.getMsg().getVipType()));//V1
                                map.put("liangname", String.valueOf(sendRed.getMsg().getLiangname()));
                                // 是否主播
                                map.put("isAnchor", String.valueOf(sendRed.getMsg().getIsAnchor()));
                                message.obj = map;
                                break;
                            case 30:
                                // Built as three layers of JSON strings: the fan list inside info,
                                // info inside the ct map, and ct inside the message map.
                                // processBroadcast unwraps them in the same order. A null list
                                // entry becomes an empty object rather than being skipped.
                                S2C.requestFans requestFans = S2C.requestFans.parseFrom(data.getMsgData());
                                map.put("_method_", "requestFans");
                                map.put("action", String.valueOf(requestFans.getMsg().getAction()));
                                S2C.requestFans.Fans fans = requestFans.getMsg().getCt();
                                HashMap fansInfo = new HashMap();
                                List<Map<String, String>> fanList = new ArrayList<>();
                                for (int i = 0; i < fans.getInfo().getListList().size(); i++) {
                                    S2C.requestFans.UserInfo userInfo = fans.getInfo().getListList().get(i);
                                    Map<String, String> fanMap = new HashMap();
                                    if (userInfo != null) {
                                        fanMap.put("id", String.valueOf(userInfo.getId()));
                                        fanMap.put("avatar", String.valueOf(userInfo.getAvatar()));
                                        fanMap.put("guard_type", String.valueOf(userInfo.getGuardType()));
                                        fanMap.put("level", String.valueOf(userInfo.getLevel()));
                                    }
                                    fanList.add(fanMap);
                                }

                                fansInfo.put("list", JSON.toJSONString(fanList));
                                HashMap fansCt = new HashMap();
                                fansCt.put("code", String.valueOf(fans.getCode()));
                                fansCt.put("info", JSON.toJSONString(fansInfo));
                                fansCt.put("msg", String.valueOf(fans.getMsg()));

                                map.put("ct", JSON.toJSONString(fansCt));
                                map.put("msgtype", String.valueOf(requestFans.getMsg().getMsgtype()));
                                message.obj = map;
                                break;
                            case 28://购买守护
                                S2C.BuyGuard buyGuard = S2C.BuyGuard.parseFrom(data.getMsgData());
                                map.put("_method_", "BuyGuard");
                                map.put("action", String.valueOf(buyGuard.getMsg().getAction()));
                                map.put("msgtype", String.valueOf(buyGuard.getMsg().getMsgtype()));
                                map.put("ct", String.valueOf(buyGuard.getMsg().getCt()));

                                map.put("uid", String.valueOf(buyGuard.getMsg().getUid()));
                                map.put("uname", String.valueOf(buyGuard.getMsg().getUname()));
                                map.put("uhead", String.valueOf(buyGuard.getMsg().getUhead()));
                                map.put("votestotal", buyGuard.getMsg().getStrvotestotal());
                                map.put("guard_nums", String.valueOf(buyGuard.getMsg().getGuardNums()));
                                message.obj = map;
                                break;
                            case 34://翻译
                                // ct and content are handed straight to onTranslateMsg without
                                // further processing.
                                S2C.TranslateContent translateContent = S2C.TranslateContent.parseFrom(data.getMsgData());
                                map.put("_method_", "TranslateContent");
                                map.put("ct", String.valueOf(translateContent.getMsg().getCt()));
                                map.put("content", String.valueOf(translateContent.getMsg().getContent()));
                                message.obj = map;
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                    }
                    // The field is read into a local once, so a disConnect that nulls
                    // mSocketHandler between the check and the send can't cause a
                    // NullPointerException.
                    Handler mSocketHandler1 = mSocketHandler;
                    if (mSocketHandler1 != null) {
                        mSocketHandler1.sendMessage(message);
                    }
                } catch (Exception e) {
                }
            }
        }
    };


    /**
     * Runs on the main looper, so every listener callback happens on the UI thread. The listeners
     * are held weakly and every route re-reads the reference, so once a listener is collected,
     * deliveries to it stop without error. The what codes are 0 for the join answer, 1 for a
     * broadcast payload and 2 for a disconnect.
     */
    public class SocketHandler extends Handler {


        private WeakReference<SocketMessageListener> mListener;
        private WeakReference<SocketLotteryMessageListener> mLotteryListener;
        /**
         * Room owner id, set through SocketClient.connect(String, String). It decides whether a PK
         * gift belongs to this room and whether a red packet gets the anchor label.
         */
        private String mLiveUid;
        /**
         * Five seconds in milliseconds, the window isFastClick compares against.
         */
        private static final int FAST_CLICK_DELAY_TIME = 1000 * 5;  // 快速点击间隔

        private long lastClickTime;

        private int index = 0;

        /**
         * Per-handler flag. It stays false until the first system notice, which is always shown as
         * type 1.
         */
        private boolean isFirst = false;

        public SocketHandler(SocketMessageListener listener, SocketLotteryMessageListener
                lotteryListener) {
            // Bound to the main looper whatever thread constructs it, so socket event threads can
            // post to it.
            super(Looper.getMainLooper());

            if (listener != null)
                mListener = new WeakReference<SocketMessageListener>(listener);
            if (lotteryListener != null)
                mLotteryListener = new WeakReference<SocketLotteryMessageListener>(lotteryListener);
        }

        public void setLiveUid(String liveUid) {
            mLiveUid = liveUid;
        }

        @Override
        public void handleMessage(Message msg) {     //处理消息

            // Returns early once release has cleared the only listener, or once both weak
            // references have been collected.
            if (mListener == null && mLotteryListener == null) {
                return;
            }
            SocketMessageListener listener = null;
            SocketLotteryMessageListener lotteryListener = null;
            if (mListener != null) {
                listener = mListener.get();
            }
            if (mLotteryListener != null) {
                lotteryListener = mLotteryListener.get();
            }
            if (listener == null && lotteryListener == null)
                return;

            switch (msg.what) {
                case 0:
                    if (listener != null)
                        listener.onConnect((boolean) (msg.obj));
                    if (lotteryListener != null)
                        lotteryListener.onConnect((boolean) (msg.obj));
                    break;
                case 1:
                    if (listener != null) {
                        // Map payloads and the "stopplay" string are forwarded; nulls are skipped
                        // here.
                        if (msg.obj != null && (!(msg.obj instanceof String) || "stopplay".equals(msg.obj))) {
                            processBroadcast(msg.obj);
                        }
                    }
                    // The lottery listener gets only maps. "stopplay" is handled only for the
                    // live-room listener.
                    if (lotteryListener != null) {
                        if (msg.obj != null && !(msg.obj instanceof String)) {
                            processLotteryBroadcast(msg.obj);
                        }
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onDisConnect();
                    }
                    if (lotteryListener != null) {
                        lotteryListener.onDisConnect();
                    }
                    break;
            }
        }

        /**
         * Round-trips the HashMap through fastjson to get a JSONObject with typed getters.
         * Messages without "_method_", or that arrive after the lottery listener is gone, are
         * dropped, and methods without a case here are ignored.
         */
        private void processLotteryBroadcast(Object object) {
            final com.alibaba.fastjson.JSONObject responseInfo = JSON.parseObject(JSON.toJSONString((HashMap) object));
            if (responseInfo == null || responseInfo.getString("_method_") == null) {
                return;
            }
            if (mLotteryListener == null || mLotteryListener.get() == null) {
                return;
            }
            switch (responseInfo.getString("_method_")) {
                case "AppTop_Notice":      //系统公告
                    if (mLotteryListener != null && mLotteryListener.get() != null) {
                        //公告
                        mLotteryListener.get().onTopNoticeAlert(responseInfo);
                    }
                    break;
                case "LotterySync":
                    if (mLotteryListener != null && mLotteryListener.get() != null) {
                        //开奖后同步彩票接口开奖结果
                        mLotteryListener.get().onLotterySync(responseInfo);
                    }
                    break;
                case "LotteryOpenAward":
                    if (mLotteryListener != null) {
                        mLotteryListener.get().onLotteryOpenAward(responseInfo);
                    }
                    //开奖
                    break;
                case "LotteryAward":
                    // The converted amount fills the congratulation string written back into
                    // responseInfo, but only the amount itself reaches onLotteryAward.
                    final String coinNew = getCoin(responseInfo.getString("award_money"));
                    responseInfo.put("ct", WordUtil.getString(R.string.congratuation_Barray, coinNew, ""));
                    if (mLotteryListener != null && mLotteryListener.get() != null) {
                        mLotteryListener.get().onLotteryAward(coinNew);
                    }
                    break;
                case "SystemNot":
                    if (mLotteryListener != null && mLotteryListener.get() != null) {
                        mLotteryListener.get().onSystemNotifcation(responseInfo);
                    }
                    break;
                case "LotteryBet":
                    if (mLotteryListener != null && mLotteryListener.get() != null) {
                        //投注
                        mLotteryListener.get().onLotteryMsgNew(responseInfo);
                    }
                    break;
                case "giveVideoTicket":
                    if (mLotteryListener != null && mLotteryListener.get() != null) {
                        mLotteryListener.get().onGiveVideoTicketNotifcation(responseInfo);
                    }
                    break;
                case "moneyChange":
                    if (mLotteryListener != null && mLotteryListener.get() != null) {
                        mLotteryListener.get().onLotteryMoneyChange(responseInfo);
                    }
                    break;
                case "LotteryBarrage"://大小广播

                    // barrage_arr is a JSON array of JSON strings, so each item is parsed again.
                    // st and lid have to parse as integers, and lt and ct are passed as text to
                    // onShowBarrage.
                    com.alibaba.fastjson.JSONArray ct = JSON.parseArray(responseInfo.getString("barrage_arr"));
                    Iterator iterator = ct.iterator();
                    while (iterator.hasNext()) {
                        if (mLotteryListener != null && mLotteryListener.get() != null) {
                            String item = (String) iterator.next();
                            com.alibaba.fastjson.JSONObject responseBarrage = JSON.parseObject(item);
                            int st = Integer.parseInt(responseBarrage.get("st").toString());
                            String lt = responseBarrage.get("lt").toString();
                            int lid = Integer.parseInt(responseBarrage.get("lid").toString());
                            String lct = responseBarrage.get("ct").toString();
                            try {
                                if (mLotteryListener.get() != null) {
                                    mLotteryListener.get().onShowBarrage(st, lt, lid, lct);
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                    break;
            }
        }

        /**
         * Handles the live-room listener's traffic. "stopplay" closes the live, and maps are
         * dispatched on "_method_" to typed callbacks, often after rebuilding beans from the
         * nested JSON strings that onBroadcast produced.
         */
        private void processBroadcast(Object object) {
            //兼容小程序客户端推流停播
            if ("stopplay".equals(object)) {
                if (mListener != null && mListener.get() != null) {
                    mListener.get().onSuperCloseLive();
                }
                return;
            }

            com.alibaba.fastjson.JSONObject responseInfo = JSON.parseObject(JSON.toJSONString((HashMap) object));
            if (responseInfo == null || responseInfo.getString("_method_") == null) {
                return;
            }
            if (mListener == null || mListener.get() == null) {
                return;
            }
            switch (responseInfo.getString("_method_")) {
                case "disconnect": // 用户离开房间
                    UserBean disconnectUser = JSON.parseObject(responseInfo.getString("ct"), UserBean.class);
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onLeaveRoom(disconnectUser);
                    }
                    break;
                case "changeLive":
                    if (mListener != null && mListener.get() != null) {
                        // type_val is parsed as a float and roomType as an int, so both have to be
                        // numeric.
                        String changeTimeStr = responseInfo.getString("type_val");
                        float changeTime = Float.valueOf(changeTimeStr);
                        int roomType = responseInfo.getIntValue("roomType");
                        mListener.get().onChangeTimeCharge(changeTime, roomType);
                    }
                    break;
                case "LotteryOpenAward":
                    if (mListener != null && mListener.get() != null) {
                        //开奖
                        mListener.get().onLotteryOpenAward(responseInfo);
                    }
                    // A lottery listener on this handler would also get the open-award map.
                    // SocketConnecting never builds a handler with both listeners.
                    if (mLotteryListener != null && mLotteryListener.get() != null) {
                        //开奖
                        mLotteryListener.get().onLotteryOpenAward(responseInfo);
                    }
                    break;
                case "LotteryProfit":
                    if (mListener != null && mListener.get() != null) {
                        //中奖广播
                        mListener.get().onLotteryProfit(responseInfo);
                    }
                    break;
                case "SendMsg":
                    // msgtype picks the sub-kind: "2" is chat, "0" means someone entered the room,
                    // and "1" is a system message that ends the live when action is 18. Any other
                    // value does nothing.
                    String msgtype = responseInfo.getString("msgtype");
                    if ("2".equals(msgtype)) {// 聊天
                        // Retcode 409002 shows the muted toast and drops the message without
                        // adding a chat line.
                        if ("409002".equals(responseInfo.getString("retcode"))) {
                            ToastUtils.show(WordUtil.getString(R.string.live_you_are_shut));
                            return;
                        }
                        com.alibaba.fastjson.JSONObject ct = JSON.parseObject(responseInfo.getString("ct"));
                        LiveChatBean chatBean = new LiveChatBean();
                        chatBean.setId(ct.getString("id"));
                        chatBean.setUserNiceName(ct.getString("user_nicename"));
                        chatBean.setLevel(ct.getIntValue("level"));
                        chatBean.setAnchor(ct.getBoolean("isAnchor"));
                        // A usertype of 40 marks the sender as a manager in the chat line.
                        chatBean.setManager(ct.getIntValue("usertype") == 40);
                        chatBean.setContent(responseInfo.getString("content"));

                        chatBean.setHeart(ct.getIntValue("heart"));
                        if(ct.getIntValue("heart")>0){//有人连麦
                            chatBean.setType(4);//连麦提醒
                        }
                        chatBean.setLiangName(ct.getString("liangname"));
                        chatBean.setVipType(ct.getIntValue("vip_type")); // V1 V2 字段对接
                        chatBean.setKing_icon(ct.getString("king_icon")); // 皇冠
                        chatBean.setGuardType(ct.getIntValue("guard_type")); //守护
                        chatBean.setLang(responseInfo.getString("lang"));

                        if (mListener != null && mListener.get() != null) {
                            mListener.get().onChat(chatBean);
                        }
                    } else if ("0".equals(msgtype)) {   // 进入直播间
                        com.alibaba.fastjson.JSONObject ct = JSON.parseObject(responseInfo.getString("ct"));

                        // The nested ct is mapped onto LiveUserGiftBean by field name. The vip,
                        // car and liang objects are then rebuilt by hand from the flat ct keys and
                        // attached to it.
                        LiveUserGiftBean u = JSON.toJavaObject(ct, LiveUserGiftBean.class);

                        UserBean.Vip vip = new UserBean.Vip();
                        int vipType = ct.getIntValue("vip_type");
                        vip.setType(vipType);
                        UserBean.Car car = new UserBean.Car();
                        car.setId(ct.getIntValue("car_id"));
                        car.setSwf(ct.getString("car_swf"));
                        car.setSwftime(ct.getFloatValue("car_swftime"));
                        car.setWords(ct.getString("car_words"));
                        String liangName = ct.getString("liangname");
                        UserBean.Liang liang = new UserBean.Liang();
                        liang.setName(liangName);

                        LiveChatBean chatBean = new LiveChatBean();
                        chatBean.setType(3);
                        if(u != null){
                            chatBean.setId(u.getId());
                            chatBean.setUserNiceName(u.getUserNiceName());
                            chatBean.setLevel(u.getLevel());
                            u.setLiang(liang);
                            u.setCar(car);
                            u.setVip(vip);
                        }
                        chatBean.setKing_icon(ct.getString("king_icon"));
                        chatBean.setVipType(vipType);
                        chatBean.setLiangName(liangName);
                        chatBean.setManager(ct.getIntValue("usertype") == 40);
                        chatBean.setContent(WordUtil.getString(R.string.live_enter_room));
                        chatBean.setGuardType(ct.getIntValue("guard_type")); // 守护
                        // 自己进房时使用本地头像
                        if (u != null && AppConfig.getInstance().getUserBean() != null && u.getId().equals(AppConfig.getInstance().getUserBean().getId())) {
                            u.setAvatar(AppConfig.getInstance().getUserBean().getAvatar());
                            u.setAvatarThumb(AppConfig.getInstance().getUserBean().getAvatarThumb());
                        } else if (u != null) {
                            u.setAvatar(ct.getString("avatar"));
                            u.setAvatarThumb(ct.getString("avatar_thumb"));
                        }

                        // 有特殊身份时先加载头像再通知
                        if (u.getVipType() != 0 || chatBean.getGuardType() != 0 || !TextUtils.isEmpty(chatBean.getKing_icon())) {
                            // Both outcomes of the image load send the same onEnterRoom, so a
                            // failed load only delays the callback and never drops it.
                            ImgLoader.displayBitmap(MyApplicationAssistant.sInstance.getBaseContext(), u
                                    .getAvatar(), new ImgLoader.BitmapCallback() {
                                @Override
                                public void callback(Bitmap bitmap) {
                                    if (mListener != null && mListener.get() != null) {
                                        mListener.get().onEnterRoom(new LiveEnterRoomBean(u,
                                                chatBean));
                                    }
                                }

                                @Override
                                public void displayFail(String msg) {
                                    if (mListener != null && mListener.get() != null) {
                                        mListener.get().onEnterRoom(new LiveEnterRoomBean(u,
                                                chatBean));
                                    }
                                }
                            });
                        } else {
                            if (mListener != null && mListener.get() != null) {
                                mListener.get().onEnterRoom(new LiveEnterRoomBean(u,
                                        chatBean));
                            }
                        }

                    } else if ("1".equals(msgtype)) {   // 系统消息 也有可能下播
                        if (responseInfo.getIntValue("action") == 18
                                && mListener != null && mListener.get() != null) {
                            mListener.get().onLiveEnd();
                        }
                    }
                    break;
                case "moneyChange":
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onLotteryMoneyChange(responseInfo);
                    }
                    break;
                case "SystemNot": //系统消息
                    // System notices go through systemChatMessage, which chooses the display type
                    // from the length and whether this is the first notice.
                    systemChatMessage(responseInfo.getString("ct"));
                    break;
                case "kyGame":
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onKyGameMsg(responseInfo);
                    }
                    break;
                case "platGame":
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onplatGameMsg(responseInfo);
                    }
                    break;
                case "ShutUpUser":
                    // The text is added as a type 12 chat line before onShutUp, so the chat shows
                    // it whatever the listener does.
                    String ct2 = responseInfo.getString("ct");
                    insertShowChatMessage(ct2);
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onShutUp(responseInfo.getString("touid"), ct2);
                    }
                    break;
                case "KickUser"://踢出
                    insertShowChatMessage(responseInfo.getString("ct"));
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onKick(responseInfo.getString("touid"));
                    }
                    break;
                case "SendBarrage":
                    LiveDanMuBean danMuBean = new LiveDanMuBean();
                    danMuBean.setUid(responseInfo.getString("uid"));
                    // level is parsed with Integer.parseInt, so it has to be numeric. votes keeps
                    // the string total.
                    danMuBean.setLevel(Integer.parseInt(responseInfo.getString("level")));
                    danMuBean.setContent(responseInfo.getString("content"));
                    danMuBean.setAvatar(responseInfo.getString("uhead"));
                    danMuBean.setUserNiceName(responseInfo.getString("uname"));
                    danMuBean.setVotes(responseInfo.getString("votestotal"));
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onSendDanMu(danMuBean);
                    }
                    break;
                case "requestFans":
                    // Each layer was written as a JSON string, so each one is parsed again on the
                    // way down to the fan list that becomes LiveUserGiftBean objects.
                    com.alibaba.fastjson.JSONObject ct = responseInfo.getJSONObject("ct");
                    com.alibaba.fastjson.JSONObject info = ct.getJSONObject("info");
                    List<LiveUserGiftBean> list = JSON.parseArray(info.getString("list"), LiveUserGiftBean.class);
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().addFakeFans(list);
                    }
                    break;
                case "SendGift":  //送礼物
                    // The gift details come from the nested ct, while the avatar and display name
                    // are taken from the outer uhead and uname fields.
                    LiveReceiveGiftBean bean = JSON.parseObject(responseInfo.getString("ct"), LiveReceiveGiftBean.class);
                    bean.setAvatar(responseInfo.getString("uhead"));
                    bean.setUserNiceName(responseInfo.getString("uname"));
                    LiveChatBean chatBean = new LiveChatBean();
                    chatBean.setUserNiceName(bean.getUserNiceName());
                    // For the user's own gift with a different level, the higher level wins.
                    // Example: incoming 12 with a local 10 raises the stored user level to 12,
                    // while incoming 8 with a local 10 shows 10 in the chat line.
                    chatBean.setLevel(bean.getLevel());
                    //这里穿进去的，是uid
                    chatBean.setId(responseInfo.getString("uid"));
                    //判断自己
                    if (AppConfig.getInstance().getUserBean() != null && chatBean.getId().equals(AppConfig.getInstance().getUserBean().getId()) && chatBean.getLevel() != AppConfig.getInstance().getUserBean().getLevel()) {
                        //这里是自己的
                        if (chatBean.getLevel() > AppConfig.getInstance().getUserBean().getLevel()) {
                            //更改自己的等级
                            AppConfig.getInstance().getUserBean().setLevel(chatBean.getLevel());
                        } else {
                            //不用改，使用自己的等级替换被人的等级
                            chatBean.setLevel(AppConfig.getInstance().getUserBean().getLevel());
                        }
                    }

                    chatBean.setLiangName(responseInfo.getString("liangname"));
                    chatBean.setVipType(responseInfo.getIntValue("vip_type"));
                    // Type 2 marks a gift chat line. Its content joins the two localized fragments
                    // with the gift count and the gift name.
                    chatBean.setType(2);
                    chatBean.setContent(WordUtil.getString(R.string.live_send_gift_1) + bean.getGiftCount() +
                            WordUtil.getString(R.string.live_send_gift_2) + bean.getGiftName());

                    bean.setLiveChatBean(chatBean);
                    // PK gifts are handled only when mLiveUid is set. The two totals go to
                    // onSendGiftPk in one order for gifts in this room and in the swapped order
                    // for gifts in the other room. Only gifts in this room also play through
                    // onSendGift.
                    if (responseInfo.getIntValue("ifpk") == 1) {//pk
                        //主播自己在直播间
                        if (!TextUtils.isEmpty(mLiveUid)) {
                            if (mLiveUid.equals(responseInfo.getString("roomnum"))) {
                                //在我的直播间送礼物
                                if (mListener != null && mListener.get() != null) {
                                    mListener.get().onSendGift(bean);
                                    mListener.get().onSendGiftPk(responseInfo.getLongValue("pktotal1"),
                                            responseInfo.getLongValue("pktotal2"));
                                }
                            } else {
                                if (mListener != null && mListener.get() != null) {
                                    mListener.get().onSendGiftPk(responseInfo.getLongValue("pktotal2"),
                                            responseInfo.getLongValue("pktotal1"));
                                }
                            }
                        }

                    } else {//普通礼物
                        // gif values 3 and 4 go to onSendCommandOrToy instead of onSendGift.
                        if (bean.getGif() == 3 || bean.getGif() == 4) {//命令礼物、玩具
                            if (mListener != null && mListener.get() != null) {
                                mListener.get().onSendCommandOrToy(bean);
                            }
                        } else {
                            if (mListener != null && mListener.get() != null) {
                                mListener.get().onSendGift(bean);
                            }
                        }
                    }
                    break;
                case "SendRed":  //送红包
                    // An empty uid drops the message. The anchor's own packets get the localized
                    // anchor label instead of the sender's name, placed in front of the server
                    // text.
                    String uid = responseInfo.getString("uid");
                    if (TextUtils.isEmpty(uid)){
                        return;
                    }
                    chatBean = new LiveChatBean();
                    chatBean.setType(5);
                    chatBean.setId(uid);
                    String senderName = uid.equals(mLiveUid)?WordUtil.getString(R.string.live_anchor):responseInfo.getString("uname");
                    chatBean.setContent(senderName+responseInfo.getString("ct"));
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onRedPack(chatBean);
                    }
                    break;
                case "setAdmin":   //设置/取消管理员
                    // The server text is shown as a chat line first, and the listener then gets
                    // touid and the action value.
                    insertShowChatMessage(responseInfo.getString("ct"));
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onSetAdmin(responseInfo.getString("touid"), responseInfo
                                .getIntValue("action"));
                    }
                    break;
                case "updateVotes":
                    if (mListener != null && mListener.get() != null) {
                        //更新映票
                        mListener.get().onUpdateVotes(
                                responseInfo.getString("uid"),
                                responseInfo.getString("votes"),
                                responseInfo.getIntValue("isfirst"));
                    }
                    break;
                //停播
                case "StartEndLive":
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onLiveEnd();
                    }
                    break;
                case "LotteryDividend":       //分红
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onLotteryDividend(responseInfo);
                    }
                    break;
                case "LotteryBet":         // 投注
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onLotteryBet(responseInfo);
                    }
                    break;
                case "BuyGuard"://购买守护
                    LiveBuyGuardMsgBean msgBean = new LiveBuyGuardMsgBean();
                    msgBean.setUid(responseInfo.getString("uid"));
                    msgBean.setUserName(responseInfo.getString("uname"));
                    msgBean.setVotes(responseInfo.getString("votestotal"));
                    try {
                        msgBean.setGuardNum(responseInfo.getIntValue("guard_nums"));
                        msgBean.setGuardType(responseInfo.getIntValue("guard_type"));
                    } catch (NumberFormatException e) {
                    }
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onBuyGuard(msgBean);
                    }
                    break;
                case "TranslateContent":
                    String ct3 = responseInfo.getString("ct");
                    String content = responseInfo.getString("content");
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onTranslateMsg(ct3, content);
                    }
                    break;
                case "SendContactInfo":  //发送联系方式
                    String ct4 = responseInfo.getString("ct");
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onContactInfo(ct4);
                    }
                    break;
                case "light":        //直播间开关灯
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onLight();
                    }
                    break;
                case "LotterySync":
                    if (mListener != null && mListener.get() != null) {
                        //开奖后同步彩票接口开奖结果
                        mListener.get().onLotterySync(responseInfo);
                    }
                    break;
                case "LotteryAward":
                    // As in the lottery handler, only the converted amount reaches the callbacks,
                    // and a lottery listener on this handler gets it too.
                    final String coinNew = getCoin(responseInfo.getString("award_money"));
                    responseInfo.put("ct", WordUtil.getString(R.string.congratuation_Barray, coinNew, ""));
                    if (mListener != null && mListener.get() != null) {
                        mListener.get().onLotteryAward(coinNew);
                    }
                    if (mLotteryListener != null) {
                        mLotteryListener.get().onLotteryAward(coinNew);
                    }
                    break;
                case "LotteryBarrage"://大小广播
                    // The same double-encoded array as in processLotteryBroadcast. Each entry goes
                    // to onShowBarrage with st, lt, lid and the ready-made text.
                    com.alibaba.fastjson.JSONArray barrageArr = JSON.parseArray(responseInfo.getString("barrage_arr")); //一个数组
                    Iterator i = barrageArr.iterator();
                    while (i.hasNext()) {
                        if (mListener != null) {
                            String barrage = (String) i.next();
                            com.alibaba.fastjson.JSONObject responseBarrage = JSON.parseObject(barrage);
                            int st = Integer.parseInt(responseBarrage.get("st").toString());
                            String lt = responseBarrage.get("lt").toString();
                            int lid = Integer.parseInt(responseBarrage.get("lid").toString());
                            String lct = responseBarrage.get("ct").toString();
                            try {
                                if (mListener.get() != null) {
                                    mListener.get().onShowBarrage(st, lt, lid, lct);
                                }
                            } catch (Exception e) {

                            }

                        }
                    }
                    break;
            }
        }



        /***
         * 快速点击
         *
         * @return
         */
        public synchronized boolean isFastClick() {
            long nowTime = System.currentTimeMillis();
            // Each call updates lastClickTime, even when it returns true. Example: the first call
            // compares against 0 and returns false, a call 3000 ms later returns true, and a call
            // 6000 ms after that returns false.
            boolean b = (nowTime - lastClickTime) < FAST_CLICK_DELAY_TIME;
            lastClickTime = nowTime;
            return b;
        }





        /**
         * The first notice handled by this handler, and any notice longer than 50 characters, is
         * shown as type 1. Other notices use type 12. Example: "hi" first gives type 1, "hi" again
         * gives 12, and a 60-character notice gives 1.
         */
        private void systemChatMessage(String content) {
            LiveChatBean chatBean = new LiveChatBean();
            chatBean.setContent(content);
            if ((content != null && content.length() > 50) || !isFirst) {
                chatBean.setType(1);
                isFirst = true;
            } else {
                chatBean.setType(12);
            }
            if (mListener != null && mListener.get() != null) {
                mListener.get().onChat(chatBean);
            }
        }

        /**
         * Always type 12, the same type systemChatMessage uses for short follow-up notices.
         */
        private void insertShowChatMessage(String content) {
            LiveChatBean chatBean = new LiveChatBean();
            chatBean.setContent(content);
            chatBean.setType(12);
            if (mListener != null && mListener.get() != null) {
                mListener.get().onChat(chatBean);
            }
        }

        /**
         * Only the live-room listener is cleared. A lottery listener reference stays in place and
         * handleMessage still serves it.
         */
        public void release() {
            mListener = null;
        }
    }

    /**
     * Builds fresh options for each call, with reconnection enabled, a 500 ms reconnection delay
     * and transport upgrade remembered. It throws if the reflective transports assignment fails.
     */
    private IO.Options proxyOptions(String path) throws NoSuchFieldException, IllegalAccessException {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        // Example: "lobby" becomes "/lobby", and "/ws" is kept as it is.
        options.path = path.startsWith("/") ? path : "/" + path;
        options.reconnection = true;
        options.reconnectionDelay = 500;// millis
        // The 8000 ms timeout applies when the path string contains "127.0.0". The check is made
        // on the path, not on the host.
        if (path.contains("127.0.0")) {
            options.timeout = 8000;// millis
        } else {
            options.timeout = 4000;// millis
        }
        options.upgrade = true;
        options.rememberUpgrade = true;
        // transports is set through reflection on the engine.io Options field, listing websocket
        // before polling. If the field can't be found or set, the exception reaches the
        // SocketConnecting catch and no socket is built.
        io.socket.engineio.client.Socket.Options.class.getDeclaredField("transports")
                .set(options, new String[]{"websocket", "polling"});
        return options;
    }

    /**
     * Emits a custom "ping" event after each join answer, and only when a socket exists.
     */
    private void startPingPong() {
        if (mSocket != null) {
            mSocket.emit("ping");
        }
    }

    /**
     * Returns money converted through AppConfig. If the conversion throws, the input comes back
     * unchanged, so display code always gets the original text in the worst case.
     */
    private static String getCoin(final String money) {
        try {
            return AppConfig.getInstance().exchangeLocalMoney(money, true);
        } catch (Exception e) {

        }
        return money;
    }

    /**
     * Stores the room and forces a fresh connect. An already connected socket is disconnected
     * first, so the connect event fires again and mConnectListener sends the room join with the
     * new mLiveUid. The handler gets the same id for its PK and red-packet checks.
     */
    public void connect(String liveUid, String stream) {
        mLiveUid = liveUid;
        mStream = stream;
        if (mSocket != null) {
            if (mSocket.connected()) {
                mSocket.disconnect();
            }
            mSocket.connect();
        }
        if (mSocketHandler != null) {
            mSocketHandler.setLiveUid(mLiveUid);
        }
    }

    /**
     * Connects only when the socket exists and is not connected. The disconnect listener and the
     * retry cycle call this after a rebuild.
     */
    public void connect() {
        if (mSocket != null) {
            if (!mSocket.connected()) {
                mSocket.connect();
            }
        }
    }

    private Handler delayHandle;
    /**
     * One retry, which runs only while the URL and a listener are still set. For a URL containing
     * "127.0.0" it rebuilds on serverURL. Otherwise it first asks ListDomainSort for a route and
     * rebuilds on the returned URL, or on serverURL when that is null.
     */
    private Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (serverURL != null && (listerSockets != null || listerSocketLotterys != null)) {
                if (currentUrlChatServer != null && currentUrlChatServer.contains("127.0.0")) {
                    isCheckingShield = false;
                    if (mSocket != null) {
                        mSocket.disconnect(); // 主动调用disconnect()方法，会阻止socket.io框架自动重连。
                        mSocket.off();
                        mSocket.close();
                        mSocket = null;
                    }
                    if (timer != null)
                        timer.schedule(new TimerTask() {

                            @Override
                            public void run() {
                                if (serverURL != null && (listerSockets != null || listerSocketLotterys != null)) {
                                    if (listerSockets != null)
                                        SocketConnecting(serverURL, listerSockets);
                                    if (listerSocketLotterys != null)
                                        SocketConnecting(serverURL, listerSocketLotterys);
                                }
                                connect();
                            }

                        }, 1000L);

                    // The flag clears as soon as the rebuild is scheduled, so errors during that
                    // second can queue another cycle.
                    isConnectingAgain = false;

                } else {
                    // 获取线路信息 重连
                    ListDomainSort.getSortUtil().checkProxyInfoByWebSocket(new CommonCallback<String>() {
                        @Override
                        public void callback(String bean) {
                            isCheckingShield = false;
                            if (mSocket != null) {
                                mSocket.disconnect(); // 主动调用disconnect()方法，会阻止socket.io框架自动重连。
                                mSocket.off();
                                mSocket.close();
                                mSocket = null;
                            }
                            if (timer != null)
                                timer.schedule(new TimerTask() {

                                    @Override
                                    public void run() {
                                        if (serverURL != null && (listerSockets != null || listerSocketLotterys != null)) {
                                            // Only one listener is used here, the live-room one
                                            // when present. A URL from the callback replaces
                                            // serverURL for this rebuild only, and serverURL
                                            // itself doesn't change.
                                            if (listerSockets != null)
                                                SocketConnecting(bean != null ? bean : serverURL, listerSockets);
                                            else
                                                SocketConnecting(bean != null ? bean : serverURL, listerSocketLotterys);
                                        }
                                        connect();
                                    }

                                }, 1000L);

                            isConnectingAgain = false;
                        }
                    });
                }
            }
        }
    };
    /**
     * One Timer thread shared by join retries and rebuilds. disConnect cancels it, and a cancelled
     * java.util.Timer rejects any later schedule call with IllegalStateException.
     */
    private Timer timer = new Timer();
    /***
     * 时间间隔
     */
    long restartTime = 1000;

    /**
     * Number of retry cycles started since construction. Nothing resets it on success, so once two
     * cycles have run, every later cycle waits five seconds.
     */
    int failTime;
    /**
     * True while a retry cycle is pending. reconnectAgainWithProxy sets it and reconnectRunnable
     * clears it.
     */
    boolean isConnectingAgain = false;

    /***
     * 使用代理重连  如果一直连接不上 直接使用代理重连
     */
    private void reconnectAgainWithProxy() {
        // Only one retry cycle runs at a time. Errors that arrive while a cycle is pending are
        // ignored until reconnectRunnable clears the flag.
        if (isConnectingAgain) {
            return;
        }
        isConnectingAgain = true;
        if (delayHandle == null) {
            // Created lazily on the main looper. disConnect sets it to null together with the
            // runnable.
            delayHandle = new Handler(Looper.getMainLooper());
        }
        // Back-off by cycle count: the first cycle waits 1000 ms, the second 2000 ms, and the
        // third and every later one 5000 ms.
        failTime++;
        switch (failTime) {
            case 1: //第一次
                restartTime = 1000;
                break;
            case 2: //第二次
                restartTime = 2000;
                break;
            default:
                restartTime = 5000;
        }
        // Removing before posting keeps at most one pending run of the retry.
        delayHandle.removeCallbacks(reconnectRunnable);
        delayHandle.postDelayed(reconnectRunnable, restartTime);
    }

    /**
     * Uses the no-argument Handler constructor, which binds to the Looper of the constructing
     * thread, so SocketClient has to be created on a thread that has one, such as the main thread.
     */
    private Handler pinghandler = new Handler();
    private Runnable pingRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    public void reconnect() {
        // Connects only when the socket exists and isn't connected. The join then follows from the
        // connect event rather than from this method.
        if (mSocket != null && !mSocket.connected())
            mSocket.connect();
    }

    public void disConnect(boolean isCallLive) {
        // Receivers of SocketIOHadDestroyed are told only when the caller asks for it, before any
        // teardown happens.
        if (isCallLive)
            BroadcastManager.getInstance(MyApplicationAssistant.sInstance).sendBroadcast(SocketIOHadDestroyed);
        try {
            if (mSocket != null) {
                mSocket.disconnect(); // 主动调用disconnect()方法，会阻止socket.io框架自动重连。
                mSocket.off();
                mSocket.close();
                mSocket = null;
            }
            if (mSocketHandler != null)
                mSocketHandler.release();
        } catch (Exception e) {
        }
        // Cancels a pending retry and drops both the runnable and its handler, so no new rebuild
        // is posted from the earlier cycle.
        if (delayHandle != null) {
            delayHandle.removeCallbacks(reconnectRunnable);
            delayHandle = null;
            reconnectRunnable = null;
        }
        pinghandler.removeCallbacks(pingRunnable);
        // Cancelling is permanent for this instance. Join retries and rebuild tasks can't be
        // scheduled afterwards.
        timer.cancel();

        // Clearing the URLs and listeners makes the checks in reconnectRunnable and the Timer
        // tasks skip any rebuild that is already under way.
        mSocketHandler = null;
        mLiveUid = null;
        mStream = null;
        serverURL = null;
        listerSockets = null;
        listerSocketLotterys = null;
    }

    /***
     * 进入直播间
     */
    private void conn() {
        if (mSocket != null) {
            // Room join payload. The live uid is sent as both liveuid and roomnum, together with
            // the stream, the user's uid and token, and the server language.
            JSONObject object = new JSONObject();
            try {
                object.put("uid", AppConfig.getInstance().getUid());
                object.put("token", AppConfig.getInstance().getToken());
                object.put("liveuid", mLiveUid);
                object.put("roomnum", mLiveUid);
                object.put("stream", mStream);
                object.put("lang", AppConfig.currentLanguageServer);
                if (isFirstconnect) {
                    object.put("is_enter_room", true);
                    isFirstconnect = false;
                }
                if (mSocket != null)
                    mSocket.emit("conn", object);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Lobby join, used when no room is set. liveuid and roomnum are 0 and stream is empty.
     * is_enter_room follows the same first-join rule as conn.
     */
    private void conn2() {
        if (mSocket != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("uid", AppConfig.getInstance().getUid());
                object.put("token", AppConfig.getInstance().getToken());
                object.put("liveuid", 0);
                object.put("roomnum", 0);
                object.put("stream", "");
                object.put("lang", AppConfig.currentLanguageServer);
                if (isFirstconnect) {
                    object.put("is_enter_room", true);
                    isFirstconnect = false;
                }
                if (mSocket != null)
                    mSocket.emit("conn", object);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Emits "broadcast" only while connected. Otherwise the bean is neither sent nor queued, and a
     * retry cycle starts instead.
     */
    public void send(SocketSendBean bean) {
        try {
            if (mSocket != null) {
                if (mSocket.connected()) {
                    mSocket.emit("broadcast", bean.create());
                } else {
                    reconnectAgainWithProxy();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Maps each {@link Common.MsgID} to the case index used when dispatching socket messages.
     * Indexed by MsgID ordinal and sized to the constant count. Any constant left unassigned keeps
     * 0, which matches no case index, so it falls to the default branch.
     */
    static final int[] msgIdSwitchMap = new int[Common.MsgID.values().length];

    static {
        // Each entry sits in its own try, so a constant missing from Common.MsgID at runtime skips
        // only that one entry. The stored values 1 to 37 follow the order of these assignments,
        // not the constants' ordinals.
        try {
            msgIdSwitchMap[Common.MsgID.SystemNot.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.AppTopNotice.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.GiveVideoTicket.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.SendMsg.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.StartEndLive.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.LiveConnect.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.LivePK.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.ConnectVideo.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.disconnect.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.kyGame.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.platGame.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.LotteryBet.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.LotteryOpenAward.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.moneyChange.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.LotteryDividend.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.LotteryProfit.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.LotterySync.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.SendContactInfo.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.LotteryBarrage.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.LotteryAward.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.SendGift.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.SendBarrage.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.light.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.changeLive.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.updateVotes.ordinal()] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.CloseLive.ordinal()] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.KickUser.ordinal()] = 27;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.ShutUpUser.ordinal()] = 28;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.stopLive.ordinal()] = 29;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.ResumeUser.ordinal()] = 30;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.setAdmin.ordinal()] = 31;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.BuyGuard.ordinal()] = 32;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.SendRed.ordinal()] = 33;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.requestFans.ordinal()] = 34;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.TranslateContent.ordinal()] = 35;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.lotteryInfo.ordinal()] = 36;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.openAward.ordinal()] = 37;
        } catch (NoSuchFieldError e) {
        }
    }
}
