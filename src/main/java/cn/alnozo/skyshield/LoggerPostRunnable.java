package cn.alnozo.skyshield;

/**
 * Hands one shield log line to the logcat on the main thread.
 */
class LoggerPostRunnable implements Runnable {
    public final SkyShieldLogcatCallBack logcat;
    public final String info;

    public LoggerPostRunnable(SkyShieldLogcatCallBack logcat, String info) {
        this.logcat = logcat;
        this.info = info;
    }

    @Override
    public final void run() {
        if (logcat != null) {
            logcat.callbackLogsStr(2, "盾日志:" + info);
        }
    }
}
