/*
 * Turns the dun startup message into a result. An empty message means success and any other text
 * is the failure reason. Both cases are logged and then forwarded as SKY_RESULT_OK or
 * SKY_RESULT_ERROR.
 */
package cn.alnozo.skyshield;

class InitStatusRunnable implements Runnable {
    public final DunStartCallback owner;
    public final String message;

    public InitStatusRunnable(DunStartCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        if ("".equals(message)) {
            ((InitLogcatCallBack) owner.logcat).callbackLogsStr(2, "盾初始化成功");
            ((ForwardResultCallback) owner.resultCallBack).onResult(SkyShield.SKY_RESULT_OK, "盾初始化成功");
        } else {
            ((InitLogcatCallBack) owner.logcat).callbackLogsStr(2, "盾初始化失败:" + message);
            ((ForwardResultCallback) owner.resultCallBack).onResult(SkyShield.SKY_RESULT_ERROR, "盾初始化失败:" + message);
        }
    }
}
