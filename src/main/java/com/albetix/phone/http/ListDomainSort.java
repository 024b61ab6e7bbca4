package com.albetix.phone.http;

import android.util.Base64;

import com.albetix.phone.AppConfig;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.L;

import java.nio.charset.StandardCharsets;

import cn.alnozo.skyshield.CheckModel;
import cn.alnozo.skyshield.DefaultVerifyCallback;
import cn.alnozo.skyshield.SkyShield;

/**
 * Picks the line the app talks through (SkyShield ranks the lines and answers a local proxy URL) and
 * codes requests for it: the target path travels Base64-encoded in the "eh" header, and a reply marked
 * "be: 1" is Base64 too.
 */
public class ListDomainSort {
    /** The shield key that names the live-room socket's target. */
    public static final String SOCKET_KEY = "socket";
    private static ListDomainSort sInstance;

    public static ListDomainSort getSortUtil() {
        if (sInstance == null) {
            synchronized (ListDomainSort.class) {
                if (sInstance == null) {
                    sInstance = new ListDomainSort();
                }
            }
        }
        return sInstance;
    }

    /** On success the chosen line becomes the app's host and is handed on; null when no line answers. */
    public void startSort(final CommonCallback<String> onDomain) {
        SkyShield.getInstance().getSkyShieldHost((code, info) -> {
            if (code == SkyShield.SKY_RESULT_OK) {
                AppConfig.setHost(info);
                onDomain.callback(AppConfig.getHost());
            } else {
                L.e("ListDomainSort", "no line: " + code + " " + info);
                onDomain.callback(null);
            }
        }, new CheckModel(false, new DefaultVerifyCallback()), null);
    }

    /** The local URL of the live-room socket through the shield, or null on failure. */
    public void checkProxyInfoByWebSocket(final CommonCallback<String> callback) {
        SkyShield.getInstance().getSkyShieldWithKey(SOCKET_KEY, (code, msg) ->
                callback.callback(code == SkyShield.SKY_RESULT_OK ? msg : null), null);
    }

    /** The "eh" header for a request path (relative to the host, e.g. "api/public/?service=X"). */
    public String encodeHeader(String path, Object a, Object b) {
        return Base64.encodeToString(path.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The text of a "be"-coded reply body, or null when it is not one. */
    public static Object decodeResponseString(String body) {
        if (body == null) {
            return null;
        }
        try {
            return new String(Base64.decode(body.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
