// Plain stand-in for GSYVideoPlayer's IJK player manager (only its class is named by the app).
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
}
