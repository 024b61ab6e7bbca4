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

    public static void getLotteryInfo(String lotteryType, String liveuid, HttpCallback callback) {
        HttpClient.getInstance().get("Game.getLotteryInfo", "getLotteryInfo")
                .params("lotteryType", lotteryType).params("liveuid", liveuid)
                .execute(callback);
    }

    public static void getLotteryOptions(String lotteryType, HttpCallback callback) {
        HttpClient.getInstance().get("Game.getOptions", "getLotteryOptions")
                .params("lotteryType", lotteryType)
                .execute(callback);
    }

    public static void getLotteryTrend(String lotteryType, int typeSelect, HttpCallback callback) {
        HttpClient.getInstance().get("Game.getTrend", "getLotteryTrend")
                .params("lotteryType", lotteryType).params("typeSelect", typeSelect)
                .execute(callback);
    }

    /** An empty lotteryType asks for the bets in all games. */
    public static void getGameBetRecord(String lotteryType, int page, HttpCallback callback) {
        HttpClient.getInstance().get("Game.getBetRecord", "getGameBetRecord")
                .params("lotteryType", lotteryType).params("p", page)
                .execute(callback);
    }

    public static void getLotteryRecord(String lotteryType, int page, HttpCallback callback) {
        HttpClient.getInstance().get("Game.getLotteryRecord", "getLotteryRecord")
                .params("lotteryType", lotteryType).params("p", page)
                .execute(callback);
    }

    /** way and money: the options' keys and their amounts, each comma-separated in the same order. */
    public static void gameBet(String lotteryType, String issue, String way, String money, String liveuid, String wayName, HttpCallback callback) {
        HttpClient.getInstance().post("Game.bet", "gameBet")
                .params("lotteryType", lotteryType).params("issue", issue).params("way", way).params("money", money)
                .params("liveuid", liveuid).params("wayName", wayName)
                .execute(callback);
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
