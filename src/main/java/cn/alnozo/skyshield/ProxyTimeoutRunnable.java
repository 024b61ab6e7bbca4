package cn.alnozo.skyshield;

/**
 * Ends a line check that is still running when its time is up: the probes are cancelled, which
 * reports "All domains failed", and a reload is no longer blocked.
 */
class ProxyTimeoutRunnable implements Runnable {
    public final SkyShieldTool tool;

    public ProxyTimeoutRunnable(SkyShieldTool tool) {
        this.tool = tool;
    }

    @Override
    public final void run() {
        if (tool.checkRunning) {
            SkyShieldTool.domainManager.cancelAll();
            tool.checkRunning = false;
        }
    }
}
