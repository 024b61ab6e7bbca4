// Stand-in for OkGo 3's in-memory cookie store: cookies kept per host, replaced by name.
package com.lzy.okgo.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class MemoryCookieStore implements CookieStore {
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> list) {
        List<Cookie> kept = cookies.computeIfAbsent(url.host(), h -> new ArrayList<>());
        for (Cookie cookie : list) {
            kept.removeIf(c -> c.name().equals(cookie.name()));
            kept.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        List<Cookie> kept = cookies.get(url.host());
        if (kept != null) {
            long now = System.currentTimeMillis();
            for (Cookie c : kept) {
                if (c.expiresAt() > now && c.matches(url)) result.add(c);
            }
        }
        return result;
    }
}
