// Stand-in server part: the demo user's promotion account for the API stand-in. Popularize.getInfo answers
// its figures; Popularize.chargeInto moves an amount from the promotion balance into the user's coin balance,
// refusing an amount that is not positive or more than the promotion balance.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

public class PopularizeServices {
    /** The account of the latest started server. */
    public static PopularizeServices instance;
    public BigDecimal leftCoin = new BigDecimal("1250.5");
    public BigDecimal chargeIntoCoin = new BigDecimal("300");
    private final ApiServer server;

    private PopularizeServices(ApiServer server) {
        this.server = server;
    }

    static void install(ApiServer s) {
        PopularizeServices account = instance = new PopularizeServices(s);
        s.register("Popularize.getInfo", params -> account.info());
        s.register("Popularize.chargeInto", account::chargeInto);
    }

    private synchronized ApiServer.Reply info() {
        JSONObject info = new JSONObject();
        info.put("left_coin", leftCoin.toPlainString());
        info.put("invite_count", "12");
        info.put("invite_coin", "860");
        info.put("total_charge", "5200");
        info.put("charge_coin", "520");
        info.put("withdrawed_coin", "100");
        info.put("withdrawing_coin", "30");
        info.put("charge_into_coin", chargeIntoCoin.toPlainString());
        info.put("invite_url", server.url() + "/invite/" + server.user().uid);
        info.put("invite_rule", "Earn 10% of every recharge of the people you invite.");
        info.put("withdraw_rate", 0.95);
        info.put("withdraw_limit", 100);
        return ApiServer.Reply.ok(info);
    }

    private synchronized ApiServer.Reply chargeInto(java.util.Map<String, String> params) {
        BigDecimal coin;
        try {
            coin = new BigDecimal(params.get("coin"));
        } catch (RuntimeException e) {
            return ApiServer.Reply.fail(1001, "invalid amount");
        }
        if (coin.signum() <= 0) {
            return ApiServer.Reply.fail(1001, "invalid amount");
        }
        if (coin.compareTo(leftCoin) > 0) {
            return ApiServer.Reply.fail(1002, "not enough promotion balance");
        }
        leftCoin = leftCoin.subtract(coin);
        chargeIntoCoin = chargeIntoCoin.add(coin);
        server.user().coin += coin.doubleValue();
        JSONObject info = new JSONObject();
        info.put("left_coin", leftCoin.toPlainString());
        info.put("coin", server.user().coin);
        return ApiServer.Reply.ok(info);
    }
}
