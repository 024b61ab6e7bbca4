// Plain stand-in for GSYVideoPlayer's proxy cache manager (only its class is named by the app).
package com.shuyu.gsyvideoplayer.cache;

public class ProxyCacheManager {
}
