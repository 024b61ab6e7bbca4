// Plain stand-in for GSYVideoPlayer's global render settings.
package com.shuyu.gsyvideoplayer.utils;

/**
 * Only stores the flags, with no getters, unlike GSYVideoPlayer, whose players read these settings
 * when they render.
 */
public final class GSYVideoType {
    private static boolean sMediaCodec;
    private static boolean sMediaCodecTexture;
    private static int sRenderType;

    private GSYVideoType() {
    }

    public static void disableMediaCodec() {
        sMediaCodec = false;
    }

    public static void enableMediaCodecTexture() {
        sMediaCodecTexture = true;
    }

    public static void setRenderType(int type) {
        sRenderType = type;
    }
}
