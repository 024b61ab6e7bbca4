/*
 * Handles the response of one lookup started by fetchOssUrl. It shares the resolved flag with the
 * timer posted there, so whichever runs first claims the attempt and the other does nothing. A
 * usable response is cached in preferences under path plus appId and returned. An empty or "404:"
 * response falls back to that cached value, and SKY_RESULT_NON is reported only when no cache
 * exists.
 */
package cn.alnozo.skyshield;

import android.text.TextUtils;

import com.tata.skycore.SkyCommonCallback;
import com.tata.skycore.SkyLogcatCallBack;

import java.util.concurrent.atomic.AtomicBoolean;

class OssUrlCallback implements SkyCommonCallback {
    public final SkyShieldTool tool;
    public final AtomicBoolean resolved;
    public final String path;
    public final SkyShieldResultCallBack back;

    public OssUrlCallback(SkyShieldTool tool, AtomicBoolean resolved, String path, SkyShieldResultCallBack back) {
        this.tool = tool;
        this.resolved = resolved;
        this.path = path;
        this.back = back;
    }

    @Override
    public final void callback(Object result) {
        String response = (String) result;
        // compareAndSet makes this one-shot: a response that arrives after retryFetch has already
        // claimed the flag is dropped.
        if (this.resolved.compareAndSet(false, true)) {
            if (TextUtils.isEmpty(response) || response.contains("404:")) {
                String prefKey = this.path + SkyShieldTool.getInstance().appId;
                String cached = SkyShieldTool.getPrefs().getString(prefKey, "");
                if (!TextUtils.isEmpty(cached)) {
                    SkyLogcatCallBack logcat = this.tool.logcatCallBack;
                    if (logcat != null) {
                        // fetchHost sets logcatCallBack to a LogcatForwarder before starting the
                        // fetch, and this cast relies on that.
                        LogcatForwarder fw = (LogcatForwarder) logcat;
                        SkyShieldTool.dispatchLog(fw.tool, fw.logcat, 2, "获取 " + this.path + " 失败，使用缓存");
                    }
                    this.back.onResult(SkyShield.SKY_RESULT_OK, cached);
                } else {
                    SkyLogcatCallBack logcat = this.tool.logcatCallBack;
                    if (logcat != null) {
                        LogcatForwarder fw = (LogcatForwarder) logcat;
                        SkyShieldTool.dispatchLog(fw.tool, fw.logcat, 2, "获取 " + this.path + " 失败，请检查配置");
                    }
                    this.back.onResult(SkyShield.SKY_RESULT_NON, "获取 " + this.path + " 失败");
                }
            } else {
                SkyLogcatCallBack logcat = this.tool.logcatCallBack;
                if (logcat != null) {
                    LogcatForwarder fw = (LogcatForwarder) logcat;
                    SkyShieldTool.dispatchLog(fw.tool, fw.logcat, 2, "获取 " + this.path + " 成功");
                }
                // This is the same key the failure branch reads, so each good response becomes the
                // fallback for later failures.
                String prefKey = this.path + SkyShieldTool.getInstance().appId;
                SkyShieldTool.savePref(prefKey, response);
                this.back.onResult(SkyShield.SKY_RESULT_OK, response);
            }
        }
    }
}
