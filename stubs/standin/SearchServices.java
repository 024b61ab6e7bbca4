/*
 * Stand-in for the app server's video services (a game's server is not rebuilt): one in-memory catalogue
 * of videos, searched by title ("Search.search": key, p) and listed by long-video type
 * ("LongVideo.getList": type, p), 20 a page.
 */
package standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public final class SearchServices {
    static final int PAGE_SIZE = 20;

    /** Each video's title and long-video type. */
    private static final String[][] VIDEOS = {
            {"Mountain Road", "hot"}, {"Harbour Lights", "hot"}, {"River Town", "domestic"},
            {"Mountain Village", "domestic"}, {"Old Capital", "domestic"}, {"Desert Highway", "Europe_America"},
            {"Ocean Rescue", "Europe_America"}, {"Tokyo Nights", "Japan_SouthKorea"},
            {"Seoul Kitchen", "Japan_SouthKorea"}, {"Ocean Diary", "Japan_SouthKorea"},
    };

    private SearchServices() {
    }

    public static void install(ApiServer server) {
        server.registerPublic("Search.search", params -> {
            String key = params.getOrDefault("key", "").trim().toLowerCase();
            return page(v -> !key.isEmpty() && v.getString("title").toLowerCase().contains(key), params);
        });
        server.registerPublic("LongVideo.getList", params -> {
            String type = params.get("type");
            return page(v -> type == null || type.isEmpty() || type.equals(v.getString("type")), params);
        });
    }

    /** The page p (1-based) of the videos that match. */
    private static ApiServer.Reply page(Predicate<JSONObject> match, Map<String, String> params) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < VIDEOS.length; i++) {
            JSONObject video = new JSONObject();
            video.put("id", i + 1);
            video.put("title", VIDEOS[i][0]);
            video.put("type", VIDEOS[i][1]);
            if (match.test(video)) {
                found.add(video);
            }
        }
        int from = (Math.max(1, Integer.parseInt(params.getOrDefault("p", "1"))) - 1) * PAGE_SIZE;
        return ApiServer.Reply.ok(found.subList(Math.min(from, found.size()), Math.min(from + PAGE_SIZE, found.size())).toArray());
    }
}
