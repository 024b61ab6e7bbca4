/*
 * Sits between openProxy and the caller. A failed result for the "webapi" path is not passed on
 * but starts a new line check through scheduleCheck, while all other results go straight to the
 * caller's callback. Any success resets the retry count that spaces out those checks.
 */
package cn.alnozo.skyshield;

class WebApiResultCallback implements SkyShieldResultCallBack {
    public final String host;
    public final SkyShieldResultCallBack back;
    public final SkyShieldLogcatCallBack logcat;

    public final SkyShieldTool tool;

    public WebApiResultCallback(SkyShieldTool tool, String host, SkyShieldResultCallBack back, SkyShieldLogcatCallBack logcat) {
        this.tool = tool;
        this.host = host;
        this.back = back;
        this.logcat = logcat;
    }

    @Override
    public final void onResult(int code, String message) {
        if (code != SkyShield.SKY_RESULT_OK && this.host.equals("webapi")) {
            this.tool.scheduleCheck(this.tool.getCheckModel(), this.back, this.logcat);
        } else {
            this.back.onResult(code, message);
        }
        if (code == SkyShield.SKY_RESULT_OK) {
            this.tool.retryCount = 0;
        }
    }
}
