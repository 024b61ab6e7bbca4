package com.albetix.phone;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.bean.UserBean;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.ApiServer;
import standin.ContentSourceServer;

/** Starts the stand-in servers once and points the app and the SDK at them. */
public final class TestStandins {
    private static ApiServer api;
    private static ContentSourceServer contentSource;

    private TestStandins() {
    }

    /** The API server, the content sources (line list and shield key naming the API) and the app's host. */
    public static synchronized void start() {
        try {
            if (api == null) {
                api = ApiServer.start();
                contentSource = new ContentSourceServer();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        contentSource.put(AppConfig.SKY_APP_ID + "/adnew", api.url());
        contentSource.put(AppConfig.SKY_APP_ID + "/webapi", "webapi=" + api.url().substring("http://".length()));
        AppConfig.CONTENT_SOURCES = contentSource.url();
        AppConfig.applyContentSources();
        AppConfig.setHost(api.url());
    }

    public static ApiServer api() {
        return api;
    }

    public static ContentSourceServer contentSource() {
        return contentSource;
    }

    /** Logged in as the demo user, with the user data the login service answers. */
    public static void loginDemoUser() {
        ApiServer.DemoUser u = api.user();
        AppConfig.getInstance().setLoginInfo(u.uid, u.token, JSON.parseObject(u.toJson().toJSONString(), UserBean.class));
    }

    /** Runs the main looper until done holds (for work on OkHttp's or Glide's threads); false on timeout. */
    public static boolean idleUntil(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
