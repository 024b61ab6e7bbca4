package cn.alnozo.skyshield;

import dun.dunsdk.Dunsdk;

/**
 * Receives the shield's start result on the shield's own thread and hands it to the main thread.
 */
class DunStartCallback implements Dunsdk.StartCallback {
    public final SkyShieldTool tool;
    public final SkyShieldLogcatCallBack logcat;
    public final SkyShieldResultCallBack resultCallBack;

    public DunStartCallback(SkyShieldTool tool, SkyShieldLogcatCallBack logcat, SkyShieldResultCallBack resultCallBack) {
        this.tool = tool;
        this.logcat = logcat;
        this.resultCallBack = resultCallBack;
    }

    @Override
    public final void callback(String msg) {
        tool.handler.post(new InitStatusRunnable(this, msg));
    }
}
