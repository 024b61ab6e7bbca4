package cn.alnozo.skyshield;

import com.tata.skycore.SkyLogcatCallBack;

/**
 * Holds the logcat of the latest fetchHost caller and passes lines to it through dispatchLog.
 */
class LogcatForwarder implements SkyLogcatCallBack {
    public final SkyShieldTool tool;
    public final SkyShieldLogcatCallBack logcat;

    public LogcatForwarder(SkyShieldTool tool, SkyShieldLogcatCallBack logcat) {
        this.tool = tool;
        this.logcat = logcat;
    }

    @Override
    public final void callbackLogsStr(int level, String log) {
        SkyShieldTool.dispatchLog(tool, logcat, level, log);
    }
}
