/*
 * Wraps the caller's callback for fetchHost. It forwards the result, clears the tool's requesting
 * flag and cancels the 20-second reset task, so the next fetchHost call starts at once instead of
 * re-posting itself.
 */
package cn.alnozo.skyshield;

import com.tata.skycore.http.SkyHttpClient;

class FetchResultCallback implements SkyShieldResultCallBack {
    public final SkyShieldTool tool;
    public final SkyShieldResultCallBack back;

    public FetchResultCallback(SkyShieldTool tool, SkyShieldResultCallBack back) {
        this.tool = tool;
        this.back = back;
    }

    @Override
    public final void onResult(int code, String message) {
        if (code == SkyShield.SKY_RESULT_OK) {
            SkyHttpClient.timeOutNum = 5000;
        }
        back.onResult(code, message);
        tool.requesting = false;
        tool.handler.removeCallbacks(tool.resetRequestingTask);
    }
}
