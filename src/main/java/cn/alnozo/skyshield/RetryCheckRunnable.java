package cn.alnozo.skyshield;

/**
 * Runs the whole lookup again (cached or fetched list, line check, shield fallback) for
 * scheduleCheck.
 */
class RetryCheckRunnable implements Runnable {
    public final SkyShieldTool tool;
    public final CheckModel model;
    public final SkyShieldResultCallBack back;
    public final SkyShieldLogcatCallBack logcat;

    public RetryCheckRunnable(SkyShieldTool tool, CheckModel model, SkyShieldResultCallBack back, SkyShieldLogcatCallBack logcat) {
        this.tool = tool;
        this.model = model;
        this.back = back;
        this.logcat = logcat;
    }

    @Override
    public final void run() {
        SkyShield.getInstance().getSkyShieldHost(false, back, model, SkyShieldTool.defaultTimeout, logcat);
    }
}
