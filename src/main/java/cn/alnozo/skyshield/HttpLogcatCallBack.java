/*
 * Forwards each log line of the content-source fetch to the logcat held by the tool's current
 * LogcatForwarder; when any other callback or none is set, the line is dropped.
 */
package cn.alnozo.skyshield;

import com.tata.skycore.SkyLogcatCallBack;

/**
 * Passes the content-source fetch log to the current LogcatForwarder.
 */
class HttpLogcatCallBack implements SkyLogcatCallBack {
    public final SkyShieldTool tool;

    public HttpLogcatCallBack(SkyShieldTool tool) {
        this.tool = tool;
    }

    @Override
    public final void callbackLogsStr(int level, String log) {
        SkyLogcatCallBack lc = tool.logcatCallBack;
        if (lc instanceof LogcatForwarder) {
            LogcatForwarder fw = (LogcatForwarder) lc;
            SkyShieldTool.dispatchLog(fw.tool, fw.logcat, level, log);
        }
    }
}
