// Plain stand-in for AppsFlyer (ad attribution is not rebuilt): init keeps the key, start answers success.
package com.appsflyer;

import android.content.Context;

import com.appsflyer.attribution.AppsFlyerRequestListener;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String key, Object conversionListener, Context context) {
        devKey = key;
        return this;
    }

    public void start(Context context, String key, AppsFlyerRequestListener listener) {
        if (listener == null) return;
        if (devKey != null && devKey.equals(key)) listener.onSuccess();
        else listener.onError(41, "No dev key");
    }
}
