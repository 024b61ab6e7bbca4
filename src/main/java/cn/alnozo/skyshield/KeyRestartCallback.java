package cn.alnozo.skyshield;

import dun.dunsdk.Dunsdk;

/**
 * Result of restarting the shield with the stored key: a failed start makes the next openProxy
 * run the full initialisation.
 */
class KeyRestartCallback implements Dunsdk.StartCallback {
    @Override
    public final void callback(String msg) {
        SkyShieldTool.getInstance().proxyReady = "".equals(msg);
    }
}
