/*
 * Process-wide entry point that must be created by initApplication before getInstance will return
 * it. Initialization configures the shared SkyShieldTool, registers activity lifecycle callbacks
 * that detect background-to-foreground returns, and asks for network time to store a clock offset.
 * getSkyShieldHost checks the network and then takes a host list from the "adnew"+appId
 * preference, or fetches one when that is empty or implausible. It passes the list to
 * SkyShieldTool.checkLines; if a cached list fails, the cache is cleared and a fetched list is
 * checked instead. SkyShield_restart raises a flag for 10 seconds, during which SkyShield_stop
 * does nothing.
 */
package cn.alnozo.skyshield;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tata.skycore.SkyCommonCallback;
import com.tata.skycore.http.SkyHttpClient;
import com.tata.skycore.time.NTPTimeManager;
import com.tata.skycore.utils.SkyStringUtil;

import dun.dunsdk.Dunsdk;

import java.util.HashMap;
import java.util.List;

public class SkyShield {
    /**
     * Codes passed to SkyShieldResultCallBack; getSkyShieldHost tests for SKY_RESULT_OK and
     * reports SKY_RESULT_ERROR when a fetched host string has none of the expected markers.
     */
    public static final int SKY_RESULT_OK = 0;
    public static final int SKY_RESULT_NON = 1;
    public static final int SKY_RESULT_ERROR = 2;

    private static final boolean isProxyLocal = true;
    /**
     * Each visible activity adds two (started and resumed) and removes two (paused and stopped).
     * With a single activity, onActivityStarted brings it to 1, where the return-to-foreground
     * check runs. onActivityPaused brings it to 1 and onActivityStopped to 0, where the app is
     * marked as in the background.
     */
    private int countActivity = 0;
    /**
     * 是否在后台
     */
    private boolean isBackground = false;
    /**
     * Stays true until the first move to the background, so the first foreground entry never
     * triggers SkyShield_restart.
     */
    public boolean firstEnterAPP = true;
    private static SkyShield manager;

    /**
     * 手机本地时间 与 全局时间戳 差值
     */

    private Long calculateTime = 0L;

    /**
     * Calling this before initApplication resets the HTTP timeout to SkyShieldTool.defaultTimeout
     * and clears proxyReady, then throws SecurityException rather than returning null.
     */
    public static SkyShield getInstance() {
        if (manager == null) {
            SkyHttpClient.timeOutNum = SkyShieldTool.defaultTimeout;
            SkyShieldTool.getInstance().proxyReady = false;
            throw new SecurityException("=====SkyShieldManager.Init first======");
        }
        return manager;
    }

    /**
     * 开放给外面的api ，版本号
     **/
    public static String getVersion() {
        return "2.0.0";
    }

    /**
     * 在application当中进行初始化
     **/
    public static void initApplication(Application application, String appId) {
        // Double-checked locking: only the first caller to find manager null inside the lock
        // creates it, configures SkyShieldTool and registers lifecycle callbacks. Any caller that
        // saw null at entry still requests network time.
        if (manager == null) {
            synchronized (SkyShield.class) {
                if (manager == null) {
                    manager = new SkyShield();
                    manager.setReStartCalled(false);
                    SkyShieldTool.getInstance().application = application;
                    SkyShieldTool.getInstance().appId = appId;
                    SkyShieldTool.getInstance().initConfig();
                    manager.firstEnterAPP = true;
                    manager.initBackgroundCallBack();
                }
            }

            // The offset is network time minus local time, e.g. network 1,000,500 and local
            // 1,000,000 give 500, meaning the device clock is behind. It is kept and persisted
            // only when the request reports code 0.
            NTPTimeManager.getInstance(SkyShieldTool.getInstance().application)
                    .getNetworkTime(new NTPTimeManager.NTPTimeCallback() {
                        @Override
                        public void onComplete(final int code, Long networkTime, double accuracy,
                                final String msg) {
                            if (code == 0) {
                                final long localTime = System.currentTimeMillis();
                                manager.calculateTime = networkTime - localTime;
                                StorageHelper.saveTimeOffset(SkyShieldTool.getInstance().application,
                                        manager.calculateTime);
                            }
                        }
                    });

        }
    }

    /**
     * Registered once, from initApplication, on the application stored in SkyShieldTool, so every
     * activity in the process feeds countActivity.
     */
    private void initBackgroundCallBack() {
        SkyShieldTool.getInstance().application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                SkyShield.this.countActivity++;
                // Restart runs only when the count first reaches 1 after a recorded background
                // transition. isBackground is cleared before restarting, so the later increment in
                // onActivityResumed does not restart again.
                if (SkyShield.this.countActivity == 1 && SkyShield.this.isBackground) {
                    // 应用从后台返回到前台
                    if (!SkyShield.this.firstEnterAPP) {
                        SkyShield.this.isBackground = false;
                        SkyShield.getInstance().SkyShield_restart();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                SkyShield.this.countActivity++;
                if (SkyShield.this.countActivity == 1 && SkyShield.this.isBackground) {
                    // 应用从后台返回到前台
                    if (!SkyShield.this.firstEnterAPP) {
                        SkyShield.this.isBackground = false;
                        SkyShield.getInstance().SkyShield_restart();
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                SkyShield.this.countActivity--;
                // The background transition is recorded once, when the count first hits 0.
                // Clearing firstEnterAPP here is what lets later foreground returns call
                // SkyShield_restart.
                if (SkyShield.this.countActivity == 0 && !SkyShield.this.isBackground) {
                    // 应用进入后台
                    SkyShield.this.isBackground = true;
                    SkyShield.this.firstEnterAPP = false;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                SkyShield.this.countActivity--;
                if (SkyShield.this.countActivity == 0 && !SkyShield.this.isBackground) {
                    // 应用进入后台
                    SkyShield.this.isBackground = true;
                    SkyShield.this.firstEnterAPP = false;

                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * 是否触发了重启
     */
    private boolean reStartCalled;

    /**
     * Read by SkyShield_stop. It is true from SkyShield_restart until mDelayReleaseHandler clears
     * it.
     */
    private boolean isReStartCalled() {
        return reStartCalled;
    }

    /**
     * Package-visible so initApplication and mDelayReleaseHandler can reset the flag to false.
     */
    final void setReStartCalled(boolean reStartCalled) {
        this.reStartCalled = reStartCalled;
    }

    /**
     * Hands the check straight to SkyShieldTool.scheduleCheck with the caller's callbacks
     * unchanged.
     */
    public void SkyShield_reload(final CheckModel check, final SkyShieldResultCallBack callBack, final SkyShieldLogcatCallBack logcatCallBack) {
        SkyShieldTool.getInstance().scheduleCheck(check, callBack, logcatCallBack);
    }

    /**
     * Removing pending messages before re-posting means repeated restarts push the reset 10
     * seconds past the latest call instead of ending the window early.
     */
    public void SkyShield_restart() {
        setReStartCalled(true);
        if (mDelayReleaseHandler != null) {
            mDelayReleaseHandler.removeMessages(0);
            mDelayReleaseHandler.sendEmptyMessageDelayed(0, 10000);
        }
        SkyShieldTool.getInstance().resumeProxy();
    }

    public void SkyShield_setInfoJSON(String jsonStr) {

        // Wraps the caller's string with appId and the native SDK's version and platform into one
        // JSON object. Any exception is swallowed, so failure is silent.
        try {
            HashMap<String, String> setInfoJSON = new HashMap<>();
            setInfoJSON.put("jsonStr", jsonStr);
            setInfoJSON.put("appId", SkyShieldTool.getInstance().appId);
            setInfoJSON.put("version", Dunsdk.version());
            setInfoJSON.put("plat", Dunsdk.platform());
            Dunsdk.setInfoJSON(new Gson().toJson(setInfoJSON));
        } catch (Exception ignored) {

        }
    }

    public void SkyShield_stop() {
        // Skipped while a restart is within its 10-second window, so a stop arriving right after a
        // foreground return does not tear down the proxy that was just resumed.
        if (!SkyShield.getInstance().isReStartCalled()) {
            Dunsdk.stop();
            SkyShieldTool.getInstance().stopProxies();
        }
    }


    public String getCachedHosts() {
        // The same preference key that getSkyShieldHost reads and clears; it returns an empty
        // string when nothing is cached.
        return SkyShieldTool.getInstance().getPrefs().getString("adnew" + SkyShieldTool.getInstance().appId, "");
    }

    public String getNMKey(String url) {
        return SkyStringUtil.getNMLicence(url);
    }

    public void getSkyShieldHost(final SkyShieldResultCallBack callBack,
            final CheckModel checkModel, final SkyShieldLogcatCallBack logcatCallBack) {
        // Convenience overload that fixes the timeout at 200000 and reposts results and log lines
        // onto SkyShieldTool.handler. The log wrapper posts only when a log callback was given,
        // while the result wrapper checks for null at delivery time.
        this.getSkyShieldHost(new SkyShieldResultCallBack() {
            @Override
            public void onResult(final int code, final String info) {
                SkyShieldTool.getInstance().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onResult(code, info);
                        }
                    }
                });
            }
        }, checkModel, 200000, new SkyShieldLogcatCallBack() {
            @Override
            public void callbackLogsStr(final int level, final String log) {
                if (logcatCallBack != null) {
                    SkyShieldTool.getInstance().handler.post(new Runnable() {
                        @Override
                        public void run() {
                            logcatCallBack.callbackLogsStr(level, log);
                        }
                    });
                }
            }
        });
    }

    public void getSkyShieldWithKey(String url, final SkyShieldResultCallBack callBack,
            final SkyShieldLogcatCallBack logcatCallBack) {

        // Opens a proxy for the given URL through SkyShieldTool. Results and logs are reposted
        // onto SkyShieldTool.handler the same way as in the getSkyShieldHost overload.
        SkyShieldTool.getInstance().openProxy(url,
                new SkyShieldResultCallBack() {
                    @Override
                    public void onResult(final int code, final String msg) {
                        SkyShieldTool.getInstance().handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callBack != null) {
                                    callBack.onResult(code, msg);
                                }
                            }
                        });
                    }
                }, new SkyShieldLogcatCallBack() {
                    @Override
                    public void callbackLogsStr(final int level, final String log) {
                        if (logcatCallBack != null) {
                            SkyShieldTool.getInstance().handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    logcatCallBack.callbackLogsStr(level, log);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Created with each instance on the main looper. Any message clears reStartCalled;
     * SkyShield_restart schedules what 0 for 10 seconds later.
     */
    private Handler mDelayReleaseHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SkyShield.getInstance().setReStartCalled(false);
        }
    };

    /**
     * Falls back to the "timeLocalCalculate" entry in "MyAppPreferences" only while the in-memory
     * offset is 0, e.g. in-memory 0 and stored 500 returns and keeps 500. A genuine offset of
     * exactly 0 cannot be told apart from an unset one.
     */
    public Long getTimeSynchronization() {
        SharedPreferences prefs = SkyShieldTool.getInstance().application.getSharedPreferences(
                "MyAppPreferences", Context.MODE_PRIVATE);
        Long timeLocal = prefs.getLong("timeLocalCalculate", 0);
        if (calculateTime == 0L && timeLocal != 0L) {
            calculateTime = timeLocal;
        }
        return calculateTime;
    }

    public void setBucketSources(List<String> bucketSources) {
        // Replaces the shared list contents wholesale: null leaves them unchanged, while an empty
        // list clears them. The three setters below follow the same rule for their lists.
        if (bucketSources != null){
            SkyShieldTool.getInstance().ossHosts.clear();
            SkyShieldTool.getInstance().ossHosts.addAll(bucketSources);
        }
    }

    public void setUrlEncryptSources(List<String> sources) {
        if (sources != null) {
            SkyShieldTool.getInstance().extraSources.clear();
            SkyShieldTool.getInstance().extraSources.addAll(sources);
        }
    }

    public void setUrlRandomSources(List<SkyUrlHostModel> urlsSources){
        if (urlsSources != null) {
            SkyShieldTool.getInstance().urlHostModels.clear();
            SkyShieldTool.getInstance().urlHostModels.addAll(urlsSources);
        }
    }

    public void setUrlSources(List<String> sources) {
        if (sources != null) {
            SkyShieldTool.getInstance().rawUrls.clear();
            SkyShieldTool.getInstance().rawUrls.addAll(sources);
        }
    }

    public void getSkyShieldHost(
            final SkyShieldResultCallBack callBack,
            final CheckModel checkModel,
            final int defaultTimeout,
            final SkyShieldLogcatCallBack logcatCallBack) {
        // Defaults isUpdate to false, which only affects host lists that are freshly fetched;
        // cached lists are always checked with true.
        getSkyShieldHost(false, callBack, checkModel, defaultTimeout, logcatCallBack);
    }

    public void getSkyShieldHost(
            final boolean isUpdate,
            final SkyShieldResultCallBack callBack,
            final CheckModel checkModel,
            final int defaultTimeout,
            final SkyShieldLogcatCallBack logcatCallBack) {
        // Writes shared SkyShieldTool state before the network check, so concurrent calls
        // overwrite each other's checkModel and timeout.
        SkyShieldTool.getInstance().checkModel = checkModel;
        SkyShieldTool.defaultTimeout = defaultTimeout;
        //首先判断网络的情况
        SkyShieldTool.getInstance().checkNetwork(new SkyCommonCallback() {
            @Override
            public void callback(Object arg) {
                // The callback argument is expected to be a Boolean; unboxing anything else throws
                // here.
                boolean isEnabled = (boolean) arg;
                if (isEnabled) {
                    if (logcatCallBack != null) {
                        logcatCallBack.callbackLogsStr(2, "准备初始化域名配置");
                    }
                    String urlCache = SkyShieldTool.getInstance().getPrefs().getString("adnew" +
                            SkyShieldTool.getInstance().appId, "");
                    // A cache counts as usable only if it is non-empty and contains "http", "api",
                    // "com", "cn" or "www". For example, "example.org" contains none of these and
                    // triggers a fresh fetch.
                    if (TextUtils.isEmpty(urlCache) || !(urlCache.contains("http") || urlCache.contains("api") ||
                            urlCache.contains("com") || urlCache.contains("cn") || urlCache.contains("www"))) {
                        if (logcatCallBack != null) {
                            logcatCallBack.callbackLogsStr(2, "更新");
                        }
                        SkyShieldTool.getInstance().fetchHost("adnew", new SkyShieldResultCallBack() {
                            @Override
                            public void onResult(int code, String info) {
                                // A fetched string passes only the same marker test as the cache.
                                // Failures are reported with SKY_RESULT_ERROR and the fetched
                                // text, while non-OK fetch codes are passed through unchanged.
                                if (code == SKY_RESULT_OK) {
                                    if (info.contains("http") || info.contains("api") || info.contains("com") ||
                                            info.contains("cn") || info.contains("www")) {
                                        if (logcatCallBack != null) {
                                            logcatCallBack.callbackLogsStr(2, "检测中...");
                                        }
                                        SkyShieldTool.getInstance().checkLines(isUpdate, info, checkModel, callBack, logcatCallBack);
                                    } else {
                                        if (callBack != null) {
                                            callBack.onResult(SKY_RESULT_ERROR, info);
                                        }
                                    }
                                } else {
                                    if (callBack != null) {
                                        callBack.onResult(code, info);
                                    }
                                }
                            }
                        }, logcatCallBack);
                    } else {
                        if (logcatCallBack != null) {
                            logcatCallBack.callbackLogsStr(2, "缓存检测");
                        }
                        // Cached hosts are checked with isUpdate forced to true. Success is passed
                        // straight through, while any other code clears the cached entry and falls
                        // back to a fresh fetch.
                        SkyShieldTool.getInstance().checkLines(true, urlCache, checkModel, new
                                SkyShieldResultCallBack() {
                                    @Override
                                    public void onResult(int code, String msg) {
                                        if (code == SKY_RESULT_OK) {
                                            if (callBack != null) {
                                                callBack.onResult(code, msg);
                                            }
                                        } else {
                                            // The cache is emptied before refetching, so a failing
                                            // list is not retried on the next call even if the
                                            // fetch also fails.
                                            if (logcatCallBack != null) {
                                                logcatCallBack.callbackLogsStr(2, "缓存无法连接，更新中");
                                            }
                                            //上次的缓存无法连接
                                            SkyShieldTool.getInstance().savePref("adnew" + SkyShieldTool.getInstance().appId, "");
                                            if (logcatCallBack != null) {
                                                logcatCallBack.callbackLogsStr(2, "开始更新缓存");
                                            }
                                            // Repeats the first-fetch path: the marker test, then
                                            // checkLines with the caller's isUpdate, without the
                                            // "检测中" log line.
                                            SkyShieldTool.getInstance().fetchHost("adnew", new SkyShieldResultCallBack() {
                                                @Override
                                                public void onResult(int code, String msgChild) {
                                                    if (code == SKY_RESULT_OK) {
                                                        if (msgChild.contains("http") || msgChild.contains("api") || msgChild.contains("com") ||
                                                                msgChild.contains("cn") || msgChild.contains("www")) {
                                                            SkyShieldTool.getInstance().checkLines(isUpdate, msgChild, checkModel, callBack, logcatCallBack);
                                                        } else {
                                                            if (callBack != null) {
                                                                callBack.onResult(SKY_RESULT_ERROR, msgChild);
                                                            }
                                                        }
                                                    } else {
                                                        if (callBack != null) {
                                                            callBack.onResult(code, msgChild);
                                                        }
                                                    }
                                                }
                                            }, logcatCallBack);
                                        }
                                    }
                                }, logcatCallBack);
                    }

                } else {
                    if (logcatCallBack != null) {
                        logcatCallBack.callbackLogsStr(2, "暂无网络,正在尝试重新连接");
                    }
                    // With no network, the whole call is repeated after 100 ms through
                    // getInstance, with no retry limit, until checkNetwork reports the network
                    // enabled.
                    SkyShieldTool.getInstance().handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SkyShield.getInstance().getSkyShieldHost(isUpdate,
                                    callBack, checkModel, defaultTimeout, logcatCallBack);
                        }
                    }, 100L);

                }

            }
        });

    }
}
