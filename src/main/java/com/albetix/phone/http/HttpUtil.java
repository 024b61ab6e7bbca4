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

    /** Videos whose title holds key, page p (1-based); tagged "search" so typing cancels it. */
    public static void search(String key, int page, HttpCallback callback) {
        HttpClient.getInstance().get("Search.search", "search")
                .params("key", key)
                .params("p", page)
                .execute(callback);
    }

    /** The long videos of one tab type (all for null), page p. */
    public static void getLongVideoList(String type, int page, HttpCallback callback) {
        HttpClient.getInstance().get("LongVideo.getList", "getLongVideoList")
                .params("type", type)
                .params("p", page)
                .execute(callback);
    }
}
