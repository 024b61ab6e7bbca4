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

    /** One day's bill records of one type ("income" or "expend"), 10 a page from page 1; times in epoch seconds. */
    public static void getBillHistory(int page, String type, String startTime, String endTime, HttpCallback callback) {
        HttpClient.getInstance().get("Bill.getHistory", "getBillHistory")
                .params("p", page)
                .params("type", type)
                .params("start_time", startTime)
                .params("end_time", endTime)
                .execute(callback);
    }

    public static void getPopularizeInfo(HttpCallback callback) {
        HttpClient.getInstance().get("Popularize.getInfo", "getPopularizeInfo")
                .execute(callback);
    }

    /** Moves coins from the promotion balance into the user's account. */
    public static void chargeInto(String coin, HttpCallback callback) {
        HttpClient.getInstance().post("Popularize.chargeInto", "chargeInto")
                .params("coin", coin)
                .execute(callback);
    }
}
