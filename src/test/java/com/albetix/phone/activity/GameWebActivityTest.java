/*
 * Exercises GameWebActivity's static enterGame and the game screen's menu, with ChargeActivity as
 * the screen that starts it and a demo user holding 1000 coins. enterGame shows a loading dialog,
 * asks the server to move the balance into the game, then starts the game screen from the host;
 * nextStarted runs the main looper until that start appears. Static state on GameWebActivity and
 * LongVideoActivity, the preference store and the GameServices wallets outlives activities, so it
 * is reset around each test.
 */
package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.TestStandins;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

import standin.GameServices;

@RunWith(RobolectricTestRunner.class)
public class GameWebActivityTest {
    private Activity host;
    private double seeded;

    @Before
    public void setUp() {
        TestStandins.start();
        TestStandins.loginDemoUser();
        // A pending flag left set by an earlier test would make enterGame only show a toast.
        GameWebActivity.mLoading = false;
        LongVideoActivity.webView = null;
        // The first test relies on auto-exchange being on when it expects all 1000 coins to leave
        // the user's balance.
        SpUtil.getInstance().setBooleanValue("autoExchange", true);
        seeded = TestStandins.api().user().coin;
        resetCoins(1000);
        host = Robolectric.buildActivity(ChargeActivity.class).setup().get();
    }

    /** Other areas' tests find the balance as they left it. */
    @After
    public void tearDown() {
        resetCoins(seeded);
    }

    private static void resetCoins(double coin) {
        // The wallets are cleared and the coin set under the map's lock, so any server thread that
        // also locks it sees both changes together.
        synchronized (GameServices.wallets) {
            GameServices.wallets.clear();
            TestStandins.api().user().coin = coin;
        }
    }

    /** The next screen the host (or the given activity) starts, waiting for the server and the 200 ms delay. */
    static Intent nextStarted(Activity from) {
        TestStandins.idleUntil(() -> {
            // Each round moves the looper's clock 10 ms, so delayed starts fire as the wait goes
            // on.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            // Peek leaves the intent in place; the final getNextStartedActivity consumes it so
            // later calls see only later starts. After a timeout it returns null.
            return shadowOf(from).peekNextStartedActivity() != null;
        }, 20000);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Concatenates the text of every TextView beneath v in depth-first order, each followed by a
     * newline, so a dialog's whole wording can be searched with contains.
     */
    static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static GameWebActivity open(Intent page) {
        return Robolectric.buildActivity(GameWebActivity.class, page).setup().get();
    }

    @Test
    public void enterGameMovesTheBalanceAndOpensThePageWithTheBalanceTip() {
        GameWebActivity.enterGame(host, "ky", "620");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Intent page = nextStarted(host);
        assertFalse(loading.isShowing());
        assertEquals(GameWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("KY Chess", page.getStringExtra("title"));
        // All 1000 coins left the user's balance on the server before the screen started.
        assertEquals(0, TestStandins.api().user().coin, 0);

        GameWebActivity game = open(page);
        // The game screen loads exactly the url extra carried by the intent.
        assertEquals(page.getStringExtra("url"), shadowOf((WebView) game.findViewById(R.id.gameWebView)).getLastLoadedUrl());
        String money = AppConfig.getInstance().exchangeLocalMoney("1000.0", true);
        // The balance tip names the game and the 1000 coins in local money.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(WordUtil.getString(R.string.GameToolClass_gameName_balance, "KY Chess", money)));
    }

    @Test
    public void aKeptWebViewIsMovedIntoTheScreenBelowTheMenu() {
        WebView kept = new WebView(host);
        // Giving the WebView a parent means the game screen has to detach it before adding it,
        // since Android refuses a view that already has a parent.
        new FrameLayout(host).addView(kept);
        LongVideoActivity.webView = kept;
        int requests = TestStandins.api().requests("Game.enterGame");
        GameWebActivity.enterGame(host, "ky", "620");
        GameWebActivity game = open(nextStarted(host));
        RelativeLayout main = game.findViewById(R.id.mainLayout);
        // The kept view sits at index 2, directly below the floating menu button at 3, and no new
        // enterGame request was sent.
        assertSame(kept, main.getChildAt(2));
        assertSame(game.findViewById(R.id.floatingActionButton), main.getChildAt(3));
        assertEquals(requests, TestStandins.api().requests("Game.enterGame"));
    }

    @Test
    public void aCallWhilePendingOnlyToastsAndAnErrorReplyOrNoAnswerClosesTheDialog() {
        int requests = TestStandins.api().requests("Game.enterGame");
        GameWebActivity.enterGame(host, "ky", "620");
        // This second call comes while the first is still pending.
        GameWebActivity.enterGame(host, "ky", "620");
        assertEquals(WordUtil.getString(R.string.GameToolClass_EnterGame), ShadowToast.getTextOfLatestToast());
        nextStarted(host);
        // Only one request went out for the two calls.
        assertEquals(requests + 1, TestStandins.api().requests("Game.enterGame"));

        // For an unknown game, the server's error message is toasted and no screen opens.
        GameWebActivity.enterGame(host, "nope", "1");
        Dialog loading = ShadowDialog.getLatestDialog();
        TestStandins.idleUntil(() -> !loading.isShowing(), 20000);
        assertFalse(loading.isShowing());
        assertEquals("This game is not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        // Port 1 on localhost refuses connections, so the request fails with no reply; the dialog
        // must still close and the pending flag clear.
        AppConfig.setHost("http://127.0.0.1:1");
        GameWebActivity.enterGame(host, "ky", "620");
        Dialog failed = ShadowDialog.getLatestDialog();
        TestStandins.idleUntil(() -> !failed.isShowing(), 20000);
        assertFalse(failed.isShowing() || GameWebActivity.mLoading);
    }

    @Test
    public void eachMenuIconReachesItsScreen() {
        GameWebActivity game = open(new Intent(host, GameWebActivity.class).putExtra("url", "about:blank"));
        game.onClick(game.findViewById(R.id.imgForwardCharge));
        assertEquals(ChargeActivity.class.getName(), nextStarted(game).getComponent().getClassName());
        game.onClick(game.findViewById(R.id.imgForwardExchange));
        assertEquals(GameCapitalExchangeActivity.class.getName(), nextStarted(game).getComponent().getClassName());
        WebView web = game.findViewById(R.id.gameWebView);
        // Returning true means the client handles the custom scheme itself, here by opening the
        // charge screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "phonelive://pay?from=game"));
        assertEquals(ChargeActivity.class.getName(), nextStarted(game).getComponent().getClassName());

        game.onClick(game.findViewById(R.id.imgContact));
        Intent chat = nextStarted(game);
        assertEquals(WebViewActivity.class.getName(), chat.getComponent().getClassName());
        AppConfig c = AppConfig.getInstance();
        // The contact URL is the API host's chat path plus uid, token and nickname, joined without
        // encoding.
        assertEquals(TestStandins.api().url() + "/chat/?uid=" + c.getUid() + "&token=" + c.getToken() + "&name="
                + c.getUserBean().getUserNiceName(), chat.getStringExtra("url"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, chat).setup().get();
        assertEquals(chat.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(WordUtil.getString(R.string.activity_login_connectkefu1), ((TextView) page.findViewById(R.id.titleView)).getText().toString());

        game.onClick(game.findViewById(R.id.imgBtnRotationScreen));
        // Rotating sets the disable-lock flag and landscape; the flag is cleared once the looper
        // has advanced 1100 ms.
        assertTrue(c.isDisableLock());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertFalse(c.isDisableLock());
    }

    @Test
    public void backHomeReturnsAllCoinsAndClosesThePage() {
        GameWebActivity game = open(new Intent(host, GameWebActivity.class).putExtra("url", "about:blank"));
        synchronized (GameServices.wallets) {
            // Adds 25.5 in one game wallet; going home should return it on top of the 1000 the
            // user holds, giving 1025.5.
            GameServices.wallets.put("ag", new BigDecimal("25.5"));
        }
        game.onClick(game.findViewById(R.id.imgBtnBackHome));
        // The page finishes at once while the transfer completes later, hence the wait for the
        // switch-back toast.
        assertTrue(game.isFinishing());
        TestStandins.idleUntil(() -> WordUtil.getString(R.string.gameMoneySwitchBack).equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertEquals(1025.5, TestStandins.api().user().coin, 1e-9);
    }
}
