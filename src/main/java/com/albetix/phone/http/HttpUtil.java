package com.albetix.phone.http;

/**
 * One method per API service ("Module.method"); each sends its params and reports through an HttpCallback.
 */
public class HttpUtil {

    public static void login(String account, String password, HttpCallback callback) {
        HttpClient.getInstance().post("Login.userLogin", "login")
                .params("user_login", account)
                .params("user_pass", password)
                .execute(callback);
    }

    /** Cancels the requests sent with this tag; their callbacks are not called. */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }
}
