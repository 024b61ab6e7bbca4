package cn.alnozo.skyshield;

import com.tata.skycore.SkyLogcatCallBack;

/**
 * Log of the shield start: goes to the logcat of the caller that started it, through the current
 * LogcatForwarder.
 */
class InitLogcatCallBack implements SkyShieldLogcatCallBack {
    @Override
    public final void callbackLogsStr(int level, String log) {
        SkyLogcatCallBack lc = SkyShieldTool.getInstance().logcatCallBack;
        if (lc instanceof LogcatForwarder) {
            LogcatForwarder fw = (LogcatForwarder) lc;
            SkyShieldTool.dispatchLog(fw.tool, fw.logcat, level, log);
        }
    }
}
