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

    /** Enters a game platform's game; with autoExchange the main balance moves into the platform's wallet. */
    public static void enterGame(String id, String gameType, boolean autoExchange, HttpCallback callback) {
        HttpClient.getInstance().get("Game.enterGame", "enterGame")
                .params("id", id)
                .params("gameType", gameType)
                .params("autoExchange", autoExchange)
                .execute(callback);
    }

    /** Moves the coins of every game platform's wallet back into the main balance. */
    public static void backAllCoin(HttpCallback callback) {
        HttpClient.getInstance().get("Game.backAllCoin", "backAllCoin")
                .execute(callback);
    }

    /** The customer-service URL template ({uid}, {token}, {name}). */
    public static void getChatServerUrl(HttpCallback callback) {
        HttpClient.getInstance().get("Home.getChatServerUrl", "getChatServerUrl")
                .execute(callback);
    }
}
