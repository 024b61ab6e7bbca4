package com.albetix.phone.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.utils.L;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

/**
 * Reads the API's reply envelope and hands code, msg and the info elements (JSON text each) to
 * onSuccess on the main thread. A transport failure, an HTTP error or a reply whose ret is not 200
 * reaches onError.
 */
public abstract class HttpCallback implements Callback<JsonBean> {

    public abstract void onSuccess(int code, String msg, String[] info);

    public void onError() {
    }

    @Override
    public JsonBean convertResponse(okhttp3.Response response) throws Throwable {
        if (!response.isSuccessful()) {
            throw new IllegalStateException("HTTP " + response.code());
        }
        JSONObject obj = JSON.parseObject(response.body().string());
        JSONObject data = obj.getJSONObject("data");
        if (data == null) {
            return new JsonBean(obj.getIntValue("ret"), -1, obj.getString("msg"), new String[0]);
        }
        JSONArray array = data.getJSONArray("info");
        String[] info = new String[array != null ? array.size() : 0];
        for (int i = 0; i < info.length; i++) {
            info[i] = array.getString(i);
        }
        return new JsonBean(obj.getIntValue("ret"), data.getIntValue("code"), data.getString("msg"), info);
    }

    @Override
    public void onSuccess(Response<JsonBean> response) {
        JsonBean bean = response.body();
        if (bean.getRet() != 200) {
            L.e("HttpCallback", "ret " + bean.getRet() + " " + bean.getMsg());
            onError();
            return;
        }
        onSuccess(bean.getCode(), bean.getMsg(), bean.getInfo());
    }

    @Override
    public void onError(Response<JsonBean> response) {
        L.e("HttpCallback", String.valueOf(response.getException()));
        onError();
    }
}
