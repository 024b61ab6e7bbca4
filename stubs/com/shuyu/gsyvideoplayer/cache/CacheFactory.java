// Plain stand-in for GSYVideoPlayer's CacheFactory: keeps the chosen cache manager class.
package com.shuyu.gsyvideoplayer.cache;

public final class CacheFactory {
    private static Class<?> sCacheManager;

    private CacheFactory() {
    }

    public static void setCacheManager(Class<?> cacheManager) {
        sCacheManager = cacheManager;
    }
}
