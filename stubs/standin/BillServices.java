// Stand-in server part: the demo user's bill ledger, a list of timed income and expense entries, for the
// API stand-in. Bill.getHistory answers one day window of one type, newest first, 10 rows a page, with the window's
// income and expense totals.
package standin;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class BillServices {
    public static final int PAGE_SIZE = 10;
    /** The ledger of the latest started server. */
    public static BillServices instance;
    private final List<JSONObject> ledger = new ArrayList<>();

    static void install(ApiServer s) {
        BillServices bills = instance = new BillServices();
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 24; i++) {
            bills.add(i % 3 == 0 ? "income" : "expend", i % 3 == 0 ? "Game win" : "Game bet", String.valueOf(5 + i), now - i * 21600L);
        }
        s.register("Bill.getHistory", bills::history);
    }

    /** Adds an entry: type "income" or "expend", what it was for, the amount in coins, the time in epoch seconds. */
    public synchronized void add(String type, String action, String coin, long addtime) {
        JSONObject entry = new JSONObject();
        entry.put("id", String.valueOf(ledger.size() + 1));
        entry.put("type", type);
        entry.put("action", action);
        entry.put("coin", coin);
        entry.put("addtime", addtime);
        ledger.add(entry);
    }

    public synchronized void clear() {
        ledger.clear();
    }

    private synchronized ApiServer.Reply history(java.util.Map<String, String> params) {
        int page = Integer.parseInt(params.get("p"));
        long start = Long.parseLong(params.get("start_time"));
        long end = Long.parseLong(params.get("end_time"));
        BigDecimal income = BigDecimal.ZERO, expend = BigDecimal.ZERO;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject entry : ledger) {
            long time = entry.getLongValue("addtime");
            if (time < start || time >= end) {
                continue;
            }
            BigDecimal coin = new BigDecimal(entry.getString("coin"));
            if ("income".equals(entry.getString("type"))) {
                income = income.add(coin);
            } else {
                expend = expend.add(coin);
            }
            if (entry.getString("type").equals(params.get("type"))) {
                rows.add(entry);
            }
        }
        rows.sort(Comparator.comparingLong((JSONObject e) -> e.getLongValue("addtime")).reversed());
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        JSONObject info = new JSONObject();
        info.put("income_total", income);
        info.put("expend_total", expend);
        info.put("list", rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
        return ApiServer.Reply.ok(info);
    }
}
