// Stand-in for the skycore library's string helpers. The NM licence is issued by the library's maker
// alone, so this stand-in issues none: it always answers "" (no licence).
package com.tata.skycore.utils;

public class SkyStringUtil {
    public static String getNMLicence(String url) {
        return "";
    }
}
