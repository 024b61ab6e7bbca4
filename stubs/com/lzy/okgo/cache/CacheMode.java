// Stand-in for OkGo 3's cache modes (com.lzy.okgo.cache.CacheMode).
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
