/*
 * Stand-in server part for the game platforms behind the game web page (a game's server is not
 * rebuilt): each platform keeps its own wallet for the demo user. Game.enterGame moves the whole main balance
 * into the platform's wallet when autoExchange is on and answers the game page's URL with the wallet;
 * Game.backAllCoin moves every wallet back into the main balance; Home.getChatServerUrl answers the
 * customer-service URL template. The game page itself is a small HTML page showing the platform and its wallet.
 */
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

public final class GameServices {
    /** Platform id → name. */
    private static final String[][] PLATFORMS = {{"ky", "KY Chess"}, {"ag", "AG Live"}, {"pg", "PG Slots"}};
    /** The wallets of the latest started server: platform id → coins. */
    public static final Map<String, BigDecimal> wallets = new LinkedHashMap<>();

    private GameServices() {
    }

    static void install(ApiServer s) {
        synchronized (wallets) {
            wallets.clear();
        }
        s.register("Game.enterGame", p -> {
            String name = name(p.get("id"));
            if (name == null) {
                return ApiServer.Reply.fail(1001, "This game is not available");
            }
            BigDecimal wallet;
            synchronized (wallets) {
                if ("true".equals(p.get("autoExchange")) || "1".equals(p.get("autoExchange"))) {
                    wallets.merge(p.get("id"), BigDecimal.valueOf(s.user().coin), BigDecimal::add);
                    s.user().coin = 0;
                }
                wallet = wallets.getOrDefault(p.get("id"), BigDecimal.ZERO);
            }
            JSONObject plat = new JSONObject();
            plat.put("id", p.get("id"));
            plat.put("name", name);
            plat.put("coin", wallet);
            JSONObject info = new JSONObject();
            info.put("url", s.url() + "/game/?plat=" + p.get("id") + "&kind=" + p.get("gameType"));
            info.put("platArray", new JSONArray().fluentAdd(plat));
            return ApiServer.Reply.ok(info);
        });
        s.register("Game.backAllCoin", p -> {
            synchronized (wallets) {
                BigDecimal all = BigDecimal.valueOf(s.user().coin);
                for (BigDecimal coin : wallets.values()) {
                    all = all.add(coin);
                }
                wallets.clear();
                s.user().coin = all.doubleValue();
            }
            JSONObject info = new JSONObject();
            info.put("coin", s.user().coin);
            return ApiServer.Reply.ok(info);
        });
        s.page("game/", GameServices::page);
        s.register("Home.getChatServerUrl", p -> {
            JSONObject info = new JSONObject();
            info.put("url", s.url() + "/chat/?uid={uid}&token={token}&name={name}");
            return ApiServer.Reply.ok(info);
        });
    }

    private static String name(String id) {
        for (String[] plat : PLATFORMS) {
            if (plat[0].equals(id)) {
                return plat[1];
            }
        }
        return null;
    }

    /** The game page for a path "game/?plat=..": the platform's name and the wallet's coins. */
    static String page(Map<String, String> query) {
        String name = name(query.get("plat"));
        if (name == null) {
            return null;
        }
        BigDecimal coin;
        synchronized (wallets) {
            coin = wallets.getOrDefault(query.get("plat"), BigDecimal.ZERO);
        }
        return "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1><p id=\"coin\">"
                + coin.toPlainString() + "</p></body></html>";
    }
}
