/*
 * Stand-in for the game server's old-style game center (a game's server is not rebuilt): timed
 * rounds for each game, draws, trend, options, bets placed against the demo user's balance and
 * settled once their round is drawn, the paged bet and draw records, and each game's play rules page.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BiFunction;

public final class GameCenterServices {
    /** Seconds per round, and the last seconds of a round in which betting is closed. */
    public static final int ROUND = 60;
    public static final int SEALING = 10;
    public static final int PAGE = 10;
    private static final int TREND = 30;
    /** Added to the server's clock, so that a test reaches a later moment without waiting. */
    public static volatile long clockSkewMillis;

    /** type, name, balls drawn, lowest ball, highest ball, the two sides ("" for a number game). */
    private static final String[][] GAMES = {
            {"28", "Baccarat", "2", "0", "9", "Banker,Player"},
            {"29", "Wheel", "1", "0", "36", ""},
            {"7", "Dragon Tiger", "2", "1", "13", "Dragon,Tiger"},
            {"8", "NiuNiu", "2", "0", "9", "Blue,Red"},
            {"10", "JinHua", "2", "1", "13", "Black,Red"},
            {"14", "One Car", "3", "1", "10", ""},
            {"6", "ShiShi", "5", "0", "9", ""},
            {"11", "ShiShi Three", "3", "0", "9", ""},
            {"30", "Mark Six", "7", "1", "49", ""},
            {"31", "Mark Six Macau", "7", "1", "49", ""},
            {"32", "Mark Six Hong Kong", "7", "1", "49", ""},
            {"26", "Sic Bo", "3", "1", "6", ""},
            {"27", "Sic Bo Three", "3", "1", "6", ""},
    };
    private static final BigDecimal ODDS = new BigDecimal("1.95");
    private static final BigDecimal TIE_ODDS = new BigDecimal("8");

    private GameCenterServices() {
    }

    public static void install(ApiServer s) {
        List<JSONObject> bets = new ArrayList<>();
        register(s, "Game.getLotteryInfo", (game, p) -> {
            long issue = currentIssue();
            JSONObject info = new JSONObject();
            info.put("name", game[1]);
            info.put("logo", "");
            info.put("lotteryType", game[0]);
            info.put("issue", String.valueOf(issue));
            info.put("time", secondsLeft());
            info.put("sealingTim", SEALING);
            info.put("stopOrSell", 0);
            info.put("serTime", now() / 1000);
            synchronized (bets) {
                settle(s, bets);
                info.put("left_coin", money(s.user().coin));
            }
            info.put("lastIssue", String.valueOf(issue - 1));
            info.put("lastResult", draw(game, issue - 1));
            return ApiServer.Reply.ok(info);
        });
        s.page("appapi/lottery/article", GameCenterServices::rules);
        register(s, "Game.getOptions", (game, p) -> {
            List<JSONObject> options = new ArrayList<>();
            for (String way : ways(game)) {
                JSONObject option = new JSONObject();
                option.put("title", way);
                option.put("st", way.toLowerCase());
                option.put("odds", odds(way.toLowerCase()).toPlainString());
                option.put("group", way.equals("Odd") || way.equals("Even") ? "parity" : "main");
                options.add(option);
            }
            return ApiServer.Reply.ok(options.toArray());
        });
        register(s, "Game.getTrend", (game, p) -> {
            int select = Integer.parseInt(p.getOrDefault("typeSelect", "1"));
            long issue = currentIssue();
            List<JSONObject> cells = new ArrayList<>();
            for (long i = issue - TREND; i < issue; i++) {
                int[] balls = balls(game, i);
                int sum = Arrays.stream(balls).sum();
                int last = balls[balls.length - 1];
                boolean pair = !game[5].isEmpty();
                JSONObject cell = new JSONObject();
                cell.put("outcome", select == 3 ? last % 3 : select == 2 ? sum % 2
                        : pair ? (balls[0] > balls[1] ? 0 : balls[0] < balls[1] ? 1 : 2) : isBig(game, sum) ? 0 : 1);
                cell.put("tie", pair && select == 1 && balls[0] == balls[1]);
                cell.put("num", pair ? "" : String.valueOf(select == 3 ? last : sum));
                cells.add(cell);
            }
            return ApiServer.Reply.ok(cells.toArray());
        });
        register(s, "Game.getLotteryRecord", (game, p) -> {
            int page = Integer.parseInt(p.getOrDefault("p", "0"));
            long newest = currentIssue() - 1 - (long) page * PAGE;
            List<JSONObject> records = new ArrayList<>();
            for (long i = newest; i > newest - PAGE; i--) {
                records.add(draw(game, i));
            }
            return ApiServer.Reply.ok(records.toArray());
        });
        s.register("Game.getBetRecord", p -> {
            String type = p.getOrDefault("lotteryType", "");
            int page = Math.max(1, Integer.parseInt(p.getOrDefault("p", "1")));
            List<JSONObject> records = new ArrayList<>();
            synchronized (bets) {
                settle(s, bets);
                for (int i = bets.size() - 1; i >= 0; i--) {
                    if (type.isEmpty() || type.equals(bets.get(i).getString("lotteryType"))) {
                        records.add(bets.get(i));
                    }
                }
            }
            int from = Math.min(records.size(), (page - 1) * PAGE);
            return ApiServer.Reply.ok(records.subList(from, Math.min(records.size(), from + PAGE)).toArray());
        });
        register(s, "Game.bet", (game, p) -> {
            if (!String.valueOf(currentIssue()).equals(p.get("issue")) || secondsLeft() <= SEALING) {
                return ApiServer.Reply.fail(1002, "Betting is closed for this round");
            }
            List<String> ways = Arrays.asList(p.getOrDefault("way", "").split(","));
            List<String> moneys = Arrays.asList(p.getOrDefault("money", "").split(","));
            BigDecimal total = BigDecimal.ZERO;
            try {
                for (String money : moneys) {
                    if (Integer.parseInt(money) <= 0) {
                        throw new NumberFormatException(money);
                    }
                    total = total.add(new BigDecimal(money));
                }
            } catch (NumberFormatException e) {
                return ApiServer.Reply.fail(1003, "Invalid amount");
            }
            if (ways.size() != moneys.size() || !ways(game).stream().map(String::toLowerCase).toList().containsAll(ways)) {
                return ApiServer.Reply.fail(1004, "Invalid option");
            }
            synchronized (bets) {
                settle(s, bets);
                if (total.compareTo(BigDecimal.valueOf(s.user().coin)) > 0) {
                    return ApiServer.Reply.fail(1005, "Insufficient balance");
                }
                s.user().coin = BigDecimal.valueOf(s.user().coin).subtract(total).doubleValue();
                JSONObject detail = new JSONObject();
                detail.put("way", ways);
                detail.put("money", moneys);
                JSONObject bet = new JSONObject();
                bet.put("lotteryType", game[0]);
                bet.put("name", game[1]);
                bet.put("issue", p.get("issue"));
                bet.put("money", total.toPlainString());
                bet.put("status", "pending");
                bet.put("win", "0");
                bet.put("detail", detail);
                bets.add(bet);
                JSONObject reply = new JSONObject();
                reply.put("left_coin", money(s.user().coin));
                return ApiServer.Reply.ok(reply);
            }
        });
    }

    /** The play rules page for "appapi/lottery/article?lotteryType=..": the game, its options with their odds, the round. */
    private static String rules(Map<String, String> query) {
        String[] game = game(query);
        if (game == null) {
            return null;
        }
        StringBuilder options = new StringBuilder();
        for (String way : ways(game)) {
            options.append("<li>").append(way).append(" x").append(odds(way.toLowerCase()).toPlainString()).append("</li>");
        }
        return "<html><head><title>" + game[1] + "</title></head><body><h1>" + game[1] + "</h1><ul id=\"options\">" + options
                + "</ul><p>A round lasts " + ROUND + " s; betting closes " + SEALING + " s before the draw.</p></body></html>";
    }

    /** Pays out the pending bets whose round is drawn. */
    private static void settle(ApiServer s, List<JSONObject> bets) {
        long issue = currentIssue();
        for (JSONObject bet : bets) {
            if (!"pending".equals(bet.getString("status")) || Long.parseLong(bet.getString("issue")) >= issue) {
                continue;
            }
            String[] game = game(Map.of("lotteryType", bet.getString("lotteryType")));
            List<String> winners = Arrays.asList(draw(game, Long.parseLong(bet.getString("issue"))).getString("winner").toLowerCase().split(", "));
            JSONObject detail = bet.getJSONObject("detail");
            BigDecimal win = BigDecimal.ZERO;
            for (int i = 0; i < detail.getJSONArray("way").size(); i++) {
                String way = detail.getJSONArray("way").getString(i);
                if (winners.contains(way)) {
                    win = win.add(new BigDecimal(detail.getJSONArray("money").getString(i)).multiply(odds(way)));
                }
            }
            bet.put("status", win.signum() > 0 ? "won" : "lost");
            bet.put("win", win.stripTrailingZeros().toPlainString());
            s.user().coin = BigDecimal.valueOf(s.user().coin).add(win).doubleValue();
        }
    }

    /** Registers a game service: an unknown lotteryType is refused, else answer gets the game. */
    private static void register(ApiServer s, String service, BiFunction<String[], Map<String, String>, ApiServer.Reply> answer) {
        s.register(service, p -> {
            String[] game = game(p);
            return game == null ? ApiServer.Reply.fail(1001, "unknown game") : answer.apply(game, p);
        });
    }

    private static String[] game(Map<String, String> params) {
        for (String[] game : GAMES) {
            if (game[0].equals(params.get("lotteryType"))) {
                return game;
            }
        }
        return null;
    }

    private static List<String> ways(String[] game) {
        return game[5].isEmpty() ? List.of("Big", "Small", "Odd", "Even") : List.of(game[5].split(",")[0], game[5].split(",")[1], "Tie");
    }

    private static BigDecimal odds(String way) {
        return way.equals("tie") ? TIE_ODDS : ODDS;
    }

    /** The balls of a round: the same for the same game and round, whenever asked. */
    private static int[] balls(String[] game, long issue) {
        Random random = new Random(issue * 31 + game[0].hashCode());
        int low = Integer.parseInt(game[3]);
        int[] balls = new int[Integer.parseInt(game[2])];
        for (int i = 0; i < balls.length; i++) {
            balls[i] = low + random.nextInt(Integer.parseInt(game[4]) - low + 1);
        }
        return balls;
    }

    private static boolean isBig(String[] game, int sum) {
        return sum * 2 > Integer.parseInt(game[2]) * (Integer.parseInt(game[3]) + Integer.parseInt(game[4]));
    }

    /** A drawn round: its issue, balls and winning options (on a tie, both sides lose). */
    private static JSONObject draw(String[] game, long issue) {
        int[] balls = balls(game, issue);
        int sum = Arrays.stream(balls).sum();
        String winner;
        if (game[5].isEmpty()) {
            winner = (isBig(game, sum) ? "Big" : "Small") + ", " + (sum % 2 == 1 ? "Odd" : "Even");
        } else {
            winner = balls[0] == balls[1] ? "Tie" : game[5].split(",")[balls[0] > balls[1] ? 0 : 1];
        }
        JSONObject draw = new JSONObject();
        draw.put("issue", String.valueOf(issue));
        draw.put("result", Arrays.toString(balls).replaceAll("[\\[\\] ]", ""));
        draw.put("winner", winner);
        return draw;
    }

    private static long now() {
        return System.currentTimeMillis() + clockSkewMillis;
    }

    public static long currentIssue() {
        return now() / 1000 / ROUND;
    }

    private static long secondsLeft() {
        return ROUND - now() / 1000 % ROUND;
    }

    private static String money(double coin) {
        return BigDecimal.valueOf(coin).stripTrailingZeros().toPlainString();
    }
}
