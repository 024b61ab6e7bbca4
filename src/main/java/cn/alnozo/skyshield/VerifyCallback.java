package cn.alnozo.skyshield;

import okhttp3.Response;

/**
 * Describes the probe request of a line check and judges its reply. verifyContent runs on an
 * OkHttp thread and may throw; the SDK closes the response.
 */
public interface VerifyCallback {
    public RequestModel getRequestModel();

    public boolean verifyContent(Response response) throws Exception;
}
