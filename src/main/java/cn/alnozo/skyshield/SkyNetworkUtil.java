/*
 * Both checks read the active network from ConnectivityManager and answer true only when it
 * exists, is connected and has the asked type, so any other active type gives false for both.
 */
package cn.alnozo.skyshield;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the active network is connected over cellular or over Wi-Fi.
 */
class SkyNetworkUtil {
    static boolean isMobileConnection(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    static boolean isWIFIConnection(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    private static boolean isConnected(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network gives false instead of a NullPointerException.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected() && info.getType() == type;
    }
}
