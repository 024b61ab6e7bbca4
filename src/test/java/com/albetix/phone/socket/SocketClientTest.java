/*
 * Drives `SocketClient` against a local socket server that is started once and shared by every
 * test. Each listener is a dynamic proxy that appends its calls to the shared `calls` list. `push`
 * sends one event to the current `roomId`, and `expect` polls up to 30000 ms until a matching call
 * has been recorded. The tests cover the join payload, how room, lottery and lobby events map to
 * listener methods, per-room delivery, sending while offline, the reconnect back-off, and
 * teardown. The server is shared, so join counts are always compared against a count taken at the
 * start of a test.
 */
package com.albetix.phone.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.TestStandins;
import com.albetix.phone.utils.WordUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.SocketServer;

/** The live room's socket against the socket.io stand-in: listeners record each call as "name [args as JSON]". */
@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {
    /**
     * Started lazily by the first `setUp` and never stopped here, so its join log and connections
     * carry over between tests.
     */
    private static SocketServer server;
    /**
     * Shared by every recorder. Prefixes keep apart the viewers of a test that uses several of
     * them.
     */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    // held strongly here: SocketClient keeps its listener only weakly
    private final SocketMessageListener room = recorder(SocketMessageListener.class);
    private final SocketLotteryMessageListener lobby = recorder(SocketLotteryMessageListener.class);
    private SocketClient client;
    /**
     * The room that `push` targets. Tests that join a room set it first.
     */
    private String roomId = "0";

    @Before
    public void setUp() throws Exception {
        TestStandins.start();
        TestStandins.loginDemoUser();
        if (server == null) server = SocketServer.start();
    }

    @After
    public void tearDown() {
        // Tests that already disconnected set `client` to null, so it is not torn down twice.
        if (client != null) client.disConnect(false);
    }

    @Test
    public void connectJoinsTheRoomWithTheLogin() throws Exception {
        // Joins from earlier tests stay in the server's log, so the new join is found at this
        // offset.
        int before = server.joins().size();
        client = new SocketClient(server.url(), room);
        // Building the client alone already sends the create-room broadcast, before any connect.
        assertTrue(broadcasts().contains(SocketClient.SocketIOHadCreateRoom));
        client.connect("5", "stream5");
        expect("onConnect", "true");
        JSONObject join = server.joins().get(before);
        assertEquals(TestStandins.api().user().uid, join.getString("uid"));
        assertEquals(TestStandins.api().user().token, join.getString("token"));
        assertEquals("5", join.getString("roomnum"));
        assertEquals("5", join.getString("liveuid"));
        assertEquals("stream5", join.getString("stream"));
        // Both sides pass through `String.valueOf`, so the check holds whether `lang` arrives as a
        // number or as a string.
        assertEquals(String.valueOf(AppConfig.currentLanguageServer), String.valueOf(join.opt("lang")));
        assertTrue(join.getBoolean("is_enter_room"));
        // another room on the same socket: a fresh join, no longer the first
        client.connect("6", "stream6");
        // Besides the new join, the wait requires exactly one server connection, so the room
        // change did not open a second socket.
        TestStandins.idleUntil(() -> server.joins().size() > before + 1 && server.connected() == 1, 30000);
        JSONObject next = server.joins().get(server.joins().size() - 1);
        assertEquals("6", next.getString("roomnum"));
        assertFalse(next.has("is_enter_room"));
        // without a room: room 0
        SocketClient noRoom = new SocketClient(server.url(), recorder(SocketMessageListener.class));
        noRoom.connect();
        TestStandins.idleUntil(() -> server.joins().size() > before + 2, 30000);
        JSONObject zero = server.joins().get(server.joins().size() - 1);
        // Without a room the join carries the number 0 and an empty stream.
        assertEquals(0, zero.getInt("roomnum"));
        assertEquals("", zero.getString("stream"));
        noRoom.disConnect(false);
    }

    @Test
    public void roomBroadcastsReachTheirCallbacks() throws Exception {
        joinRoom("7");
        // The matching expectation shows usertype 40 arriving as `'manager':true` in a type-4
        // chat.
        push("SendMsg", "{msgtype:2,content:hello,ct:{id:'9',user_nicename:Ann,level:4,usertype:40,heart:1}}");
        push("SendMsg", "{msgtype:0,ct:{id:'9',user_nicename:Ann,level:4,avatar:'a.png'}}");
        // a viewer with a special identity is announced once the avatar has loaded, or failed to
        push("SendMsg", "{msgtype:0,ct:{id:'10',user_nicename:Vip,vip_type:2,avatar:'http://127.0.0.1:1/v.png'}}");
        // This push and the two end-of-live events are checked at the end of the test, which
        // expects exactly two `onLiveEnd` calls.
        push("SendMsg", "{msgtype:1,action:18}");
        push("SystemNot", "{ct:Welcome}");
        push("SystemNot", "{ct:Again}");
        push("disconnect", "{uid:'9',ct:{id:'9',user_nicename:Ann}}");
        push("KickUser", "{uid:'3',touid:'9'}");
        push("ShutUpUser", "{ct:'Ann muted',touid:'9'}");
        push("setAdmin", "{action:1,ct:'Ann is admin',touid:'9'}");
        push("SendRed", "{uid:'7',uname:Bob,ct:' sends a red packet'}");
        push("SendBarrage", "{uid:'9',uname:Ann,level:2,ct:{content:fly,strvotestotal:'100'}}");
        push("SendGift", "{uid:'9',uname:Ann,ct:{giftcount:3,giftname:Rose,type:0}}");
        push("SendGift", "{uid:'9',uname:Ann,ct:{giftcount:1,giftname:Whip,type:3}}");
        push("SendGift", "{uid:'9',ifpk:1,roomnum:'7',pktotal1:50,pktotal2:20,ct:{giftname:Star}}");
        push("BuyGuard", "{uid:'9',uname:Ann,strvotestotal:'900',guard_nums:4}");
        push("requestFans", "{ct:{info:{list:[{id:'11',level:5},{id:'12'}]}}}");
        push("light", "{}");
        push("changeLive", "{type_val:2.5,type:3}");
        push("updateVotes", "{uid:'7',strvotestotal:'1234',isfirst:1}");
        push("TranslateContent", "{ct:hola,content:hello}");
        push("SendContactInfo", "{ct:'wx:abc'}");
        push("StartEndLive", "{}");
        server.pushText("7", "stopplay");
        // `count` scans the whole call list, so these checks do not depend on the order in which
        // callbacks arrived.
        expect("onSuperCloseLive");
        expect("onChat", "'content':'hello'", "'level':4", "'manager':true", "'type':4", "'userNiceName':'Ann'");
        expect("onEnterRoom", "'content':'" + WordUtil.getString(R.string.live_enter_room) + "'", "'avatar':'a.png'");
        expect("onEnterRoom", "'user_nicename':'Vip'", "'vip_type':2");
        expect("onChat", "'content':'Welcome'", "'type':1");
        // The first system notice arrives as chat type 1, and this second one as type 12.
        expect("onChat", "'content':'Again'", "'type':12");
        expect("onLeaveRoom", "'id':'9'");
        // Besides `onKick`, the kick produces a type-12 chat whose content is the kicking uid '3'.
        expect("onChat", "'content':'3'", "'type':12");
        expect("onKick", "['9']");
        expect("onShutUp", "['9','Ann muted']");
        expect("onSetAdmin", "['9',1]");
        expect("onRedPack", "'content':'" + WordUtil.getString(R.string.live_anchor) + " sends a red packet'", "'type':5");
        expect("onSendDanMu", "'content':'fly'", "'votes':'100'", "'level':2");
        // A gift of type 0 becomes a chat line "sent 3 x Rose". Type 3 goes to
        // `onSendCommandOrToy`, and a gift with `ifpk` 1 passes the two PK totals to
        // `onSendGiftPk`.
        expect("onSendGift", "'giftname':'Rose'", "'content':'sent 3 x Rose'", "'type':2");
        expect("onSendCommandOrToy", "'giftname':'Whip'");
        expect("onSendGiftPk", "[50,20]");
        expect("onBuyGuard", "'guardNum':4", "'userName':'Ann'", "'votes':'900'");
        expect("addFakeFans", "'id':'11'", "'id':'12'");
        expect("onLight");
        expect("onChangeTimeCharge", "[2.5,3]");
        expect("onUpdateVotes", "['7','1234',1]");
        expect("onTranslateMsg", "['hola','hello']");
        expect("onContactInfo", "['wx:abc']");
        assertEquals(2, count("onLiveEnd"));
    }

    @Test
    public void lotteryAndGameBroadcastsReachTheRoom() throws Exception {
        joinRoom("8");
        push("LotteryBet", "{uid:'9',ct:{nickname:Ann,lotteryName:Dice,totalmoney:'10'}}");
        push("LotteryOpenAward", "{name:Dice,issue:'42',result:'3,4',winWays:[big,odd]}");
        push("LotteryProfit", "{uid:'9',ct:{nickname:Ann,lotteryName:Dice}}");
        push("LotteryDividend", "{ct:{nickname:Ann,lotteryName:Dice,totalmoney:'5'}}");
        push("LotterySync", "{lotteryType:2,lotteryInfo:{name:Dice,issue:'43'}}");
        push("LotteryBarrage", "{barrage_arr:[{lt:x,lid:2,st:1,ct:{showType:1,nickname:Ann,lotteryName:Dice,way:Big,totalmoney:'3'}}]}");
        push("moneyChange", "{ct:'12.5',money:'12.5'}");
        push("kyGame", "{gamePlat:ky,gameKindID:5}");
        push("platGame", "{gamePlat:pg}");
        push("LotteryAward", "{award_money:'8'}");
        // Amounts are compared after local currency conversion, using the same method the test's
        // `coin` helper calls.
        expect("onLotteryAward", "['" + coin("8") + "']");
        expect("onLotteryBet", "'ct':'Ann bet on Dice: " + coin("10") + "'");
        expect("onLotteryOpenAward", "'issue':'42'", "big");
        expect("onLotteryProfit", "'ct':'Congratulations to Ann on winning Dice!'");
        expect("onLotteryDividend", "'ct':'Ann shares " + coin("5") + " won on Dice'");
        // The numeric `lotteryType` 2 reaches the listener as the string '2'.
        expect("onLotterySync", "43", "'lotteryType':'2'");
        // Barrage arguments come in the order st, lt, lid, text: st 1, lt 'x' and lid 2 give
        // [1,'x',2,…].
        expect("onShowBarrage", "[1,'x',2,'Ann won " + coin("3") + " on Dice (Big)']");
        expect("onLotteryMoneyChange", "'money':'12.5'");
        expect("onKyGameMsg", "'gameKindID':'5'");
        expect("onplatGameMsg", "'gamePlat':'pg'");
    }

    @Test
    public void everyViewerOfARoomGetsEachPushAndNoOtherRoomDoes() throws Exception {
        // Three clients share one server. A and B watch room 11 and C watches room 12, and the
        // prefixes tell their calls apart.
        SocketClient first = new SocketClient(server.url(), recorder(SocketMessageListener.class, "A:"));
        SocketClient second = new SocketClient(server.url(), recorder(SocketMessageListener.class, "B:"));
        SocketClient other = new SocketClient(server.url(), recorder(SocketMessageListener.class, "C:"));
        first.connect("11", "s11");
        second.connect("11", "s11");
        other.connect("12", "s12");
        for (String viewer : new String[]{"A:", "B:", "C:"}) expect(viewer + "onConnect", "true");
        roomId = "11";
        push("SystemNot", "{ct:Welcome}");
        push("light", "{}");
        // The server relays a sent message to the whole room, so the sender A receives it too.
        first.send(new SocketSendBean("SendMsg").param("msgtype", 2).param("content", "relayed")
                .param("ct", new JSONObject().put("id", "4")));
        for (String viewer : new String[]{"A:", "B:"}) {
            expect(viewer + "onChat", "'content':'Welcome'");
            expect(viewer + "onLight");
            expect(viewer + "onChat", "'content':'relayed'");
        }
        // `count` matches "C:onChat " and "C:onLight " as prefixes, so zero means C got no chat or
        // light event from room 11.
        assertEquals(0, count("C:onChat") + count("C:onLight"));
        // These clients are not held in `client`, so teardown would not close them.
        for (SocketClient c : new SocketClient[]{first, second, other}) c.disConnect(false);
    }

    @Test
    public void lobbyGetsTheLotteryCallbacks() throws Exception {
        client = new SocketClient(server.url(), lobby);
        client.connect();
        expect("onConnect", "true");
        push("AppTopNotice", "{notice_title:News}");
        push("LotterySync", "{lotteryInfo:{issue:'44'}}");
        push("LotteryOpenAward", "{issue:'45'}");
        push("SystemNot", "{ct:Maintenance}");
        push("LotteryBet", "{ct:{nickname:Ann,lotteryName:Dice,totalmoney:'1'}}");
        push("GiveVideoTicket", "{ticketNum:2}");
        push("moneyChange", "{money:'3'}");
        push("LotteryBarrage", "{barrage_arr:[{lt:y,lid:1,st:2,ct:{showType:2,nickname:Bob,lotteryName:Dice,way:Odd,totalmoney:'4'}}]}");
        push("LotteryAward", "{award_money:'6'}");
        expect("onLotteryAward", "['" + coin("6") + "']");
        expect("onTopNoticeAlert", "'notice_title':'News'");
        expect("onLotterySync", "44");
        expect("onLotteryOpenAward", "'issue':'45'");
        expect("onSystemNotifcation", "'ct':'Maintenance'");
        // Only the start of the text is matched, so the amount's formatting does not matter.
        expect("onLotteryMsgNew", "'ct':'Ann bet on Dice: ");
        expect("onGiveVideoTicketNotifcation", "'ticketNum':'2'");
        expect("onLotteryMoneyChange", "'money':'3'");
        expect("onShowBarrage", "[2,'y',1,'Lobby: Bob bet " + coin("4") + " on Dice (Odd)']");
    }

    @Test
    public void sendRetriesOfflineAndDisConnectTearsDown() throws Exception {
        // not a 127.0.0.x URL: the retry asks ListDomainSort for the socket's line (its own URL if none)
        client = new SocketClient(server.url().replace("127.0.0.1", "localhost"), room);
        int before = server.joins().size();
        // offline: nothing is sent; the retry rebuilds the socket after 1 s + 1 s and joins
        client.send(new SocketSendBean("SendMsg").param("msgtype", 2).param("content", "lost"));
        // The first failed send schedules a retry after 1000 ms.
        assertEquals(1000, client.restartTime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        expect("onConnect", "true");
        assertEquals(before + 1, server.joins().size());
        // online: the room gets it (the server relays it back)
        client.send(new SocketSendBean("SendMsg").param("msgtype", 2).param("content", "hello room")
                .param("ct", new JSONObject().put("id", "4")));
        expect("onChat", "'content':'hello room'");
        // No chat with "lost" exists, so the offline message was dropped, not queued and sent
        // later.
        assertEquals(0, count("onChat", "lost"));
        // a dropped connection reaches onDisConnect, and the client joins again by itself
        server.dropClients();
        expect("onDisConnect");
        // After the drop the client joins again by itself, which makes two joins since the test
        // began.
        TestStandins.idleUntil(() -> server.joins().size() == before + 2, 30000);
        // `disConnect(true)` sends the destroyed broadcast and closes the socket, after which the
        // server has no connections.
        client.disConnect(true);
        assertTrue(broadcasts().contains(SocketClient.SocketIOHadDestroyed));
        TestStandins.idleUntil(() -> server.connected() == 0, 30000);
        assertEquals(0, server.connected());
        // Cleared so teardown does not disconnect the same client again.
        client = null;
    }

    @Test
    public void retriesBackOffOneTwoThenFiveSeconds() throws Exception {
        int port;
        // Binds a loopback port and closes it at once, leaving a port where connections are
        // refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        client = new SocketClient("http://127.0.0.1:" + port + "/socket.io", room);
        client.send(new SocketSendBean("SendMsg"));
        assertEquals(1000, client.restartTime);
        // Each round runs the looper for the current delay, waits for `failTime` to increase, then
        // checks the next delay. The delays go 1000, 2000, 5000, 5000, so the back-off stops
        // growing at 5000.
        for (long next : new long[]{2000, 5000, 5000}) {
            long wait = client.restartTime;
            int failures = client.failTime;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
            TestStandins.idleUntil(() -> client.failTime > failures, 30000);
            assertEquals(next, client.restartTime);
        }
        expect("timeDelayUpdate", "[460]");
    }

    private void joinRoom(String liveUid) {
        roomId = liveUid;
        client = new SocketClient(server.url(), room);
        client.connect(liveUid, "s" + liveUid);
        expect("onConnect", "true");
    }

    private void push(String method, String msg) {
        server.push(roomId, method, msg);
    }

    /**
     * Returns the amount unchanged when `exchangeLocalMoney` throws.
     */
    private static String coin(String money) {
        try {
            return AppConfig.getInstance().exchangeLocalMoney(money, true);
        } catch (Exception e) {
            return money;
        }
    }

    private List<String> broadcasts() {
        List<String> actions = new CopyOnWriteArrayList<>();
        // Collects the actions of every broadcast the application has sent so far, in order.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    private <T> T recorder(Class<T> type) {
        return recorder(type, "");
    }

    /** Records each call as prefix + "name [args as JSON]". */
    private <T> T recorder(Class<T> type, String prefix) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Calls to `Object` methods such as `toString` or `hashCode` are answered by the calls
            // list and not recorded.
            if (method.getDeclaringClass() == Object.class) return method.invoke(calls, args);
            // Double quotes become single quotes, so `onKick("9")` is recorded as "onKick ['9']".
            // A method without arguments records "null" after its name.
            calls.add(prefix + method.getName() + " " + JSON.toJSONString(args).replace('"', '\''));
            return null;
        }));
    }

    private int count(String name, String... parts) {
        int n = 0;
        for (String call : calls) {
            // Requiring a space after the name stops "onLotteryMsg" from matching
            // "onLotteryMsgNew". All the parts must appear in the call for it to count.
            boolean all = call.startsWith(name + " ");
            for (String part : parts) all &= call.contains(part);
            if (all) n++;
        }
        return n;
    }

    private void expect(String name, String... parts) {
        TestStandins.idleUntil(() -> count(name, parts) > 0, 30000);
        // On failure the message lists every recorded call, which shows what arrived instead.
        assertTrue(name + " " + String.join(" ", parts) + " in " + calls, count(name, parts) > 0);
    }
}
