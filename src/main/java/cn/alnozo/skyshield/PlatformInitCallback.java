package cn.alnozo.skyshield;

import com.tata.skycore.SkyCommonCallback;

/**
 * Network check result of openProxy: with a network, the shield key is fetched from the content
 * file named by the key (the openProxy path); without one, the PortResolveCallback gets code 2.
 */
class PlatformInitCallback implements SkyCommonCallback {
    public final SkyShieldTool tool;
    public final SkyShieldLogcatCallBack logcat;
    public final SkyShieldResultCallBack resultCallBack;

    public PlatformInitCallback(SkyShieldTool tool, SkyShieldLogcatCallBack logcat, SkyShieldResultCallBack resultCallBack) {
        this.tool = tool;
        this.logcat = logcat;
        this.resultCallBack = resultCallBack;
    }

    @Override
    public final void callback(Object arg) {
        if ((Boolean) arg) {
            tool.fetchHost(((PortResolveCallback) resultCallBack).host, new InitResultCallback(this), logcat);
        } else {
            ((PortResolveCallback) resultCallBack).onResult(SkyShield.SKY_RESULT_ERROR, "暂无网络");
        }
    }
}
