package com.albetix.phone.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the app's own broadcasts (for example the socket's SocketIOHadCreateRoom and
 * SocketIOHadDestroyed) to receivers inside this app only.
 */
public class BroadcastManager {

    private static BroadcastManager sInstance;
    private final Context mContext;

    private BroadcastManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized BroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BroadcastManager(context);
        }
        return sInstance;
    }

    public void sendBroadcast(String action) {
        mContext.sendBroadcast(new Intent(action).setPackage(mContext.getPackageName()));
    }
}
