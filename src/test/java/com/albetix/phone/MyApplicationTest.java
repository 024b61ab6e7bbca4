/*
 * Checks, under Robolectric, what MyApplication and its MyApplicationAssistant singleton set up at
 * start: library contexts, the video player manager, the analytics key and crash callback, the
 * auto-exchange preference and toasts. The assistant's network check is fed through shadowed
 * ConnectivityManager entries and answers on the main looper, so the test advances that looper
 * before it reads the answer. The last test clears the assistant's private singleton by reflection
 * to get a fresh instance.
 */
package com.albetix.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.albetix.phone.utils.SpUtil;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.ryan.baselib.util.AppUtils;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    /**
     * Robolectric builds this from the manifest and runs its onCreate before each test, so the
     * first test reads the state that startup left behind.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final MyApplicationAssistant assistant = MyApplicationAssistant.getInstance();

    @Test
    public void startSetsUpTheSdksThroughTheAssistant() {
        // Each check reads global state held by a library or utility, so these pass only if
        // startup handed the application context and settings to each of them.
        assertTrue(app instanceof MyApplication);
        assertSame(app, MyApplicationAssistant.sInstance);
        assertSame(app, OkGo.getInstance().getContext());
        assertSame(app, AppUtils.getBaseContext());
        assertEquals(IjkPlayerManager.class, PlayerFactory.getPlayManager());
        assertEquals(AppConfig.umengAppkey, UMConfigure.getAppkey());
        assertNotNull(UMCrash.getCallback());
        // With no stored user choice, startup forces auto-exchange on; the next test checks both
        // sides of that rule.
        assertTrue(SpUtil.getInstance().getBooleanValue("autoExchange"));
        assertTrue(assistant.firstEnterAPP);
        // The text reaching ShadowToast shows that the toast library was set up during startup.
        ToastUtils.show("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoExchangeIsForcedOnUnlessTheUserChoseIt() {
        SpUtil sp = SpUtil.getInstance();
        sp.setBooleanValue("autoExchange", false);
        sp.setBooleanValue("userSetAutoExchange", true);
        // Calling onCreate again on the same application reruns the preference rule: with
        // userSetAutoExchange true, the stored false is kept.
        assistant.onCreate(app);
        assertFalse(sp.getBooleanValue("autoExchange"));
        sp.setBooleanValue("userSetAutoExchange", false);
        // Once the user flag is cleared, the same call overwrites the preference back to true.
        assistant.onCreate(app);
        assertTrue(sp.getBooleanValue("autoExchange"));
    }

    @Test
    public void checkNetAnswersWhetherMobileOrWifiIsConnected() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        setNetwork(cm, ConnectivityManager.TYPE_MOBILE, false);
        setNetwork(cm, ConnectivityManager.TYPE_WIFI, true);
        assertTrue(MyApplicationAssistant.isWIFIConnection(app));
        assertFalse(MyApplicationAssistant.isMobileConnection(app));
        // Wi-Fi alone is enough: mobile reports disconnected, yet the combined answer is true.
        assertEquals("[true]", checkNet());
        setNetwork(cm, ConnectivityManager.TYPE_WIFI, false);
        // With both types disconnected, the callback receives false.
        assertEquals("[false]", checkNet());
        // A null context gives false instead of an exception.
        assertFalse(MyApplicationAssistant.isMobileConnection(null));
    }

    /**
     * Collects what checkNet delivers. The list is still empty right after the call, so the answer
     * is posted to the main looper; idling it for 20 ms runs that callback once, which gives
     * "[true]" or "[false]".
     */
    private String checkNet() {
        List<Boolean> got = new ArrayList<>();
        assistant.checkNet(got::add);
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return got.toString();
    }

    /**
     * Replaces the shadow's NetworkInfo for one connection type, keeping the detailed state and
     * the connected flag in step; the entry is always marked available.
     */
    private static void setNetwork(ConnectivityManager cm, int type, boolean connected) {
        NetworkInfo.DetailedState state = connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(state, type, 0, true, connected));
    }

    @Test
    public void processAndAppNamesAreThePackage() {
        assertEquals("com.albetix.phone", MyApplicationAssistant.getAppName());
        // Under Robolectric the running process is named after the package, so isMainProcess
        // holds; a null context yields null.
        assertEquals("com.albetix.phone", assistant.getProcessName(app));
        assertNull(assistant.getProcessName(null));
        assertTrue(assistant.isMainProcess());
    }

    @Test
    public void beautySdkStartsOnceThroughTheFlavourHook() throws Exception {
        // Clearing the private static singleton forces getInstance to build an assistant that has
        // not yet started the beauty SDK.
        Field singleton = MyApplicationAssistant.class.getDeclaredField("mSingleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        MyApplicationAssistant fresh = MyApplicationAssistant.getInstance();
        // The flavour hook is set first because the SDK start goes through it.
        fresh.setDifferenceClass(new DifferenceClass());
        ShadowLog.clear();
        fresh.initFaceunity();
        fresh.initFaceunity();
        // Two calls but one matching log line under the albetix tag shows that the second call is
        // skipped.
        assertEquals(1, ShadowLog.getLogsForTag("albetix").stream().filter(l -> l.msg.contains("萌颜")).count());
    }
}
