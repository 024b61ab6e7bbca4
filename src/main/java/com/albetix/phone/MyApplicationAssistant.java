/*
 * Performs process-wide app setup as a lazily created singleton. onCreate stores the Application
 * in the static sInstance and configures the video player, analytics, crash restart, HTTP helpers
 * and toasts. It then registers activity lifecycle callbacks that count visible activities and
 * open the pattern-check screen when the app comes back from the background. The static helpers
 * getAppName, isMainProcess and checkNet all read sInstance, so onCreate must run first.
 * setDifferenceClass must also be called before onCreate, because onCreate calls initFaceunity,
 * which uses that object.
 */
package com.albetix.phone;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.alnozo.skyshield.SkyShield;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.hjq.toast.ToastUtils;
import com.ryan.baselib.util.AppUtils;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.albetix.phone.activity.LauncherActivity;
import com.albetix.phone.activity.PatternCheckingActivity;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.http.ListDomainSort;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.SpUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.IUMCrashCallbackWithType;
import com.umeng.umcrash.UMCrash;

import java.util.List;

public class MyApplicationAssistant {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile MyApplicationAssistant mSingleton = null;
    /**
     * Null until onCreate runs; every helper here that touches it depends on that call.
     */
    public static Application sInstance = null;
    public static boolean sDeBug = false;
    static boolean isShowingNetState = false;
    public static String appNameStr = "";
    private static int mIndex = 0;
    /**
     * Running balance of lifecycle events: started and resumed add one, paused and stopped
     * subtract one, and setBackground resets it to zero.
     */
    private int countActivity = 0;
    private Handler delayHandle;
    private DifferenceClass differenceClass;
    /**
     * Set true by onCreate; while it stays true, the lifecycle callbacks never open the lock
     * screen.
     */
    public boolean firstEnterAPP = true;
    /**
     * Becomes true when countActivity drops to 0 and is cleared when the app returns to the
     * foreground.
     */
    private boolean isBackground = false;
    private boolean isGo = false;
    /**
     * Guards initBeautySdk so its body runs only on the first call.
     */
    private boolean mBeautyInited;
    /**
     * Bound to the main looper, so checkNet delivers its callback on the UI thread.
     */
    Handler mMainHandler = new Handler(Looper.getMainLooper());

    private MyApplicationAssistant() {
    }

    public boolean isGo() {
        return this.isGo;
    }

    public void setGo(boolean go) {
        this.isGo = go;
    }

    public void onTerminate() {
        // Stops only SkyShield; the other SDKs set up in onCreate are not shut down here.
        SkyShield.getInstance().SkyShield_stop();
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static MyApplicationAssistant getInstance() {
        if (mSingleton == null) {
            synchronized (MyApplicationAssistant.class) {
                if (mSingleton == null) {
                    mSingleton = new MyApplicationAssistant();
                }
            }
        }
        return mSingleton;
    }

    public void onCreate(final Application application) {
        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        CacheFactory.setCacheManager(ProxyCacheManager.class);//代理缓存模式
        GSYVideoType.disableMediaCodec();
        GSYVideoType.enableMediaCodecTexture();
        GSYVideoType.setRenderType(0);
        com.umeng.analytics.MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        // Must be assigned before ToastUtils, initFaceunity, AppUtils, switchLanguage and
        // UMConfigure below, since they all receive or read sInstance.
        sInstance = application;
        sDeBug = AppConfig.DEBUG;
        ListDomainSort.getSortUtil();
        HttpClient.getInstance();
        firstEnterAPP = true;
        // Unless userSetAutoExchange reads true, autoExchange is rewritten to true on every
        // launch, so only a user-marked choice survives a restart.
        if (!SpUtil.getInstance().getBooleanValue("userSetAutoExchange")) {
            SpUtil.getInstance().setBooleanValue("autoExchange", true);
        }

        ToastUtils.init(sInstance);
        // The lock is re-enabled at every process start, whatever was set in the previous run.
        AppConfig.getInstance().setDisableLock(false);
        // Dereferences differenceClass, so setDifferenceClass must have been called before
        // onCreate.
        initFaceunity();
        AppUtils.setBaseContext(MyApplicationAssistant.sInstance);
        AppConfig.getInstance().switchLanguage(sInstance);

        // Arguments are the app key, the default channel, device type 1 and no push secret.
        UMConfigure.init(sInstance, AppConfig.umengAppkey, AppConfig.DefaultChannelStr, 1, (String) null);
        UMConfigure.setLogEnabled(false);
        // On any crash type, the handler closes the activity stack, asks the system to open
        // LauncherActivity, then kills its own process. The app therefore restarts from the
        // launcher instead of resuming in a half-broken state.
        UMCrash.registerUMCrashCallback(new IUMCrashCallbackWithType() {
            public String onCallback(IUMCrashCallbackWithType.CrashType type) {
                ActivityUtils.getInstance().finishAllActivity();
                Intent intent = new Intent(application, LauncherActivity.class);
                // NEW_TASK is required because the start comes from an Application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
                // The launcher start is handed to the system before the kill, so the new activity
                // opens in a fresh process.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                return null;
            }
        });
        // AppsFlyer is set up only when the key has at least two characters; an empty key skips
        // it. The listener ignores both success and error.
        if (AppConfig.AppsFlyerkey.length() > 1) {
            AppsFlyerLib.getInstance().init(AppConfig.AppsFlyerkey, null, sInstance); //初始化
            AppsFlyerLib.getInstance().start(sInstance, AppConfig.AppsFlyerkey, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int i, @NonNull String s) {
                }
            });
        }
        // Registered last, after sInstance and the SDKs are ready, so counting begins before any
        // activity of this process starts.
        initBackgroundCallBack();//初始化 锁屏设置

    }

    /**
     * The token is not used; the call only flips the flag and logs once.
     */
    public void initBeautySdk(String token) {
        if (!mBeautyInited) {
            mBeautyInited = true;
            L.e("萌颜初始化------->");
        }
    }


    /**
     * Caches on the first successful lookup. The value is the package name, not the display label.
     * If the lookup throws, appNameStr stays empty and the next call tries again.
     */
    public static String getAppName() {
        if (!TextUtils.isEmpty(appNameStr)) {
            return appNameStr;
        }
        PackageManager packageManager = sInstance.getPackageManager();
        try {
            appNameStr = "" + packageManager.getPackageInfo(sInstance.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appNameStr;
    }


    /**
     * Finds this process by pid among the running processes. Returns true only when its name
     * equals the package name, so secondary processes such as ":remote" give false. Returns false
     * if the pid is not listed.
     */
    public boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) MyApplicationAssistant.sInstance.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return MyApplicationAssistant.sInstance.getApplicationInfo().packageName.equals(appProcess.processName);
            }
        }
        return false;
    }

    public void initFaceunity() {
        differenceClass.initFaceunity(MyApplicationAssistant.sInstance);
    }

    /**
     * Checks after a 20 ms delay on the main thread. Only mobile and Wi-Fi count, so any other
     * network type reports false. A null callback is allowed.
     */
    public void checkNet(final CommonCallback<Boolean> comCallback) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean mobileConnection = isMobileConnection(sInstance);
                boolean wifiConnection = isWIFIConnection(sInstance);
                if (mobileConnection || wifiConnection) {
                    if (comCallback != null) {
                        comCallback.callback(true);
                    }
                } else if (comCallback != null) {
                    comCallback.callback(false);
                }
            }
        }, 20);
    }

    /**
     * A null manager or any exception yields false rather than propagating.
     */
    public static boolean isMobileConnection(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                return info != null && info.isConnected();
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isWIFIConnection(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                return info != null && info.isConnected();
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Returns null for a null context, a null process list, no pid match or any exception.
     */
    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processInfoList = manager.getRunningAppProcesses();
            if (processInfoList == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void setDifferenceClass(DifferenceClass differenceClass) {
        this.differenceClass = differenceClass;
    }

    public DifferenceClass getDifferenceClass() {
        return this.differenceClass;
    }


    /**
     * Zeroing the count lets the next started or resumed event step from 0 to 1, which the
     * callbacks treat as a return from the background.
     */
    public void setBackground(boolean background) {
        isBackground = background;
        countActivity = 0;
    }


    /**
     * Started and resumed both increment countActivity, and paused and stopped both decrement it,
     * so one visible activity counts as 2. Coming back from background, the 0-to-1 step happens in
     * onActivityStarted, which shows no lock while the lock is disabled.
     */
    private void initBackgroundCallBack() {
        sInstance.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                countActivity++;
                //数值从0变为1说明从后台切到前台
                if (countActivity == 1 && isBackground && !firstEnterAPP) {
                    //从后台切到前台
                    isBackground = false;
                    // Started from the activity's own context, so no NEW_TASK flag is needed here.
                    if (!AppConfig.getInstance().isDisableLock() && AppGestureLockManager.INSTANCE.needShowLockView()) {
                        activity.startActivity(new Intent(activity, PatternCheckingActivity.class));
                    }
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // This path fires when setBackground ran while an activity was paused. Trace: a
                // visible activity is at 2, pause takes it to 1, setBackground(true) sets 0, and
                // resume gives 1 with isBackground true.
                countActivity++;
                //数值从0变为1说明从后台切到前台
                if (countActivity == 1 && isBackground && !firstEnterAPP) {
                    //从后台切到前台
                    isBackground = false;
                    if (AppGestureLockManager.INSTANCE.needShowLockView()) {
                        if (AppConfig.getInstance().isDisableLock()) {
                            // Same outcome as the started path: a disabled lock skips the screen,
                            // but isBackground has already been cleared.
                            return;
                        }
                        activity.startActivity(new Intent(activity, PatternCheckingActivity.class));
                    }
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // Trace for one activity: started 1, resumed 2, paused 1, stopped 0, so background
                // is set on stop. Switching from A to B goes: A paused 1, B started 2, B resumed
                // 3, A stopped 2. The count never reaches 0, so it is not treated as background.
                countActivity--;
                //数值从1到0说明是从前台切到后台
                if (countActivity == 0 && !isBackground) {
                    //从前台切到后台
                    isBackground = true;
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                countActivity--;
                //数值从1到0说明是从前台切到后台
                if (countActivity == 0 && !isBackground) {
                    //从前台切到后台
                    isBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }


}
