/*
 * Handles the result of loading the shield configuration. On success the returned message is used
 * as the dun key for initDunKey, and its outcome reaches the port resolver through
 * ForwardResultCallback. On failure the error goes straight to that resolver.
 */
package cn.alnozo.skyshield;

class InitResultCallback implements SkyShieldResultCallBack {
    public final PlatformInitCallback owner;

    public InitResultCallback(PlatformInitCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(int code, String message) {
        if (owner.logcat != null) {
            owner.logcat.callbackLogsStr(2, "初始化盾配置完成");
        }
        if (code == SkyShield.SKY_RESULT_OK) {
            SkyShieldTool.getInstance().initDunKey(message,
                    new ForwardResultCallback(this), new InitLogcatCallBack());
        } else {
            ((PortResolveCallback) owner.resultCallBack).onResult(code, message);
            if (owner.logcat != null) {
                owner.logcat.callbackLogsStr(2, "初始化盾配置失败:" + message);
            }
        }
    }
}
