package cn.alnozo.skyshield;

import okhttp3.Response;

/**
 * Probes the line's root with no headers or params; any 2xx reply verifies it.
 */
public class DefaultVerifyCallback implements VerifyCallback {
    @Override
    public RequestModel getRequestModel() {
        return new RequestModel("", null, null);
    }

    @Override
    public boolean verifyContent(Response response) {
        return response.isSuccessful();
    }
}
