package com.albetix.phone;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpClient;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.SpUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import cn.alnozo.skyshield.SkyShield;

/**
 * App settings and the stored login. The settings that point the app at a machine are read once from
 * system properties (a run or a test sets them before the start) and fall back to the built-in ones.
 */
public class AppConfig {
    public static boolean DEBUG = false;
    /** The analytics and attribution keys of this build (placeholders: their services are stand-ins here). */
    public static String umengAppkey = "phone-umeng-key";
    public static String DefaultChannelStr = "official";
    public static String AppsFlyerkey = "phone-appsflyer-key";
    public static boolean proxyNone = true;
    /** The server address the app's pages live at; requests to it are answered through the chosen line. */
    public static String HOST = System.getProperty("app.host", "http://127.0.0.1");
    public static String serverVersion = "1.0";
    public static String currentLanguageServer = "en";
    /** The SDK's app id: the folder of this app's files on the content sources. */
    public static String SKY_APP_ID = System.getProperty("app.skyAppId", "phone");
    /** Content-source URL prefixes, comma separated; empty keeps the SDK's built-in lists. */
    public static String CONTENT_SOURCES = System.getProperty("app.contentSources", "");

    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_INFO = "userInfo";
    private static final String KEY_LANGUAGE = "language";

    private static volatile String sHost;
    private static AppConfig sInstance;
    private boolean mDisableLock;

    public static AppConfig getInstance() {
        if (sInstance == null) {
            synchronized (AppConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppConfig();
                }
            }
        }
        return sInstance;
    }

    /** The base URL of the chosen line, with scheme and no trailing "/"; HOST until a line is chosen. */
    public static String getHost() {
        return sHost != null ? sHost : HOST;
    }

    public static void setHost(String host) {
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        sHost = host;
        HttpClient.InstanceGet().setUrl(host + "/api/public/?service=");
    }

    /** Hands CONTENT_SOURCES to the SDK (its own setters replace the built-in lists). */
    public static void applyContentSources() {
        if (TextUtils.isEmpty(CONTENT_SOURCES)) {
            return;
        }
        List<String> sources = new ArrayList<>();
        for (String s : CONTENT_SOURCES.split(",")) {
            if (!s.trim().isEmpty()) {
                sources.add(s.trim());
            }
        }
        SkyShield sky = SkyShield.getInstance();
        sky.setUrlSources(sources);
        sky.setUrlEncryptSources(new ArrayList<>());
        sky.setUrlRandomSources(new ArrayList<>());
        sky.setBucketSources(new ArrayList<>());
    }

    public void setLoginInfo(String uid, String token, UserBean bean) {
        SpUtil sp = SpUtil.getInstance();
        sp.setStringValue(KEY_UID, uid);
        sp.setStringValue(KEY_TOKEN, token);
        sp.setStringValue(KEY_USER_INFO, JSON.toJSONString(bean));
    }

    public String getUid() {
        return SpUtil.getInstance().getStringValue(KEY_UID);
    }

    public String getToken() {
        return SpUtil.getInstance().getStringValue(KEY_TOKEN);
    }

    /** Null when nobody is logged in. */
    public UserBean getUserBean() {
        String info = SpUtil.getInstance().getStringValue(KEY_USER_INFO);
        if (TextUtils.isEmpty(info) || TextUtils.isEmpty(getUid())) {
            return null;
        }
        return JSON.parseObject(info, UserBean.class);
    }

    public void clearLoginInfo(Context context, CommonCallback<Boolean> callback) {
        SpUtil sp = SpUtil.getInstance();
        sp.removeValue(KEY_UID);
        sp.removeValue(KEY_TOKEN);
        sp.removeValue(KEY_USER_INFO);
        if (callback != null) {
            callback.callback(true);
        }
    }

    public void setDisableLock(boolean disableLock) {
        mDisableLock = disableLock;
    }

    public boolean isDisableLock() {
        return mDisableLock;
    }

    /** Applies the saved language (the server's code for it) to the requests. */
    public void switchLanguage(Context context) {
        String language = SpUtil.getInstance().getStringValue(KEY_LANGUAGE);
        if (!TextUtils.isEmpty(language)) {
            currentLanguageServer = language;
        }
        HttpClient.InstanceGet().setLanguage(currentLanguageServer);
    }

    /** The logged-in user's local currency: "rate" (local money per coin) and "region_curreny" (its name). */
    public JSONObject getRegion_exchange_info() {
        UserBean bean = getUserBean();
        return bean != null ? bean.getRegion_exchange_info() : null;
    }

    private BigDecimal rate() {
        JSONObject info = getRegion_exchange_info();
        BigDecimal rate = info != null ? info.getBigDecimal("rate") : null;
        return rate != null && rate.signum() > 0 ? rate : BigDecimal.ONE;
    }

    /** Coins in local money, two decimals, with the currency name after a space when withUnit. */
    public String exchangeLocalMoney(String coin, boolean withUnit) {
        String money = new BigDecimal(coin.trim()).multiply(rate()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        JSONObject info = getRegion_exchange_info();
        String unit = info != null ? info.getString("region_curreny") : null;
        return withUnit && !TextUtils.isEmpty(unit) ? money + " " + unit : money;
    }

    /** Local money in coins, two decimals. */
    public String exchangeCoin(String localMoney) {
        return new BigDecimal(localMoney.trim()).divide(rate(), 2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Calls back with the customer-service URL template ({uid}, {token}, {name}), or "" when there is none. */
    public void getChatServerUrl(CommonCallback<String> callback, Context context) {
        HttpUtil.getChatServerUrl(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                callback.callback(code == 0 && info.length > 0 ? JSON.parseObject(info[0]).getString("url") : "");
            }
        });
    }
}
