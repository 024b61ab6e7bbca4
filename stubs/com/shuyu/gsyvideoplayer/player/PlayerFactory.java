// Plain stand-in for GSYVideoPlayer's PlayerFactory (a video player is not rebuilt): keeps the chosen player class.
package com.shuyu.gsyvideoplayer.player;

public final class PlayerFactory {
    private static Class<?> sPlayManager;

    private PlayerFactory() {
    }

    public static void setPlayManager(Class<?> playManager) {
        sPlayManager = playManager;
    }

    public static Class<?> getPlayManager() {
        return sPlayManager;
    }
}
