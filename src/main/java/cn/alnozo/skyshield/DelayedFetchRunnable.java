package cn.alnozo.skyshield;

/**
 * Tries a fetch again once the running one has released the single-fetch lock.
 */
class DelayedFetchRunnable implements Runnable {
    public final SkyShieldTool tool;
    public final String path;
    public final SkyShieldResultCallBack back;
    public final SkyShieldLogcatCallBack logcat;

    public DelayedFetchRunnable(SkyShieldTool tool, String path, SkyShieldResultCallBack back, SkyShieldLogcatCallBack logcat) {
        this.tool = tool;
        this.path = path;
        this.back = back;
        this.logcat = logcat;
    }

    @Override
    public final void run() {
        tool.fetchHost(path, back, logcat);
    }
}
