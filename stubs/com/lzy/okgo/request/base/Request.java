// Stand-in for OkGo 3's request base (com.lzy.okgo.request.base.Request): URL, headers, tag and params, executed
// asynchronously on OkGo's OkHttp client; results reach the callback on the main thread (none once cancelled).
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final String url;
    protected final Headers.Builder headers = new Headers.Builder();
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected Object tag;

    protected Request(String url) {
        this.url = url;
    }

    public R headers(String key, String value) {
        if (value != null) headers.set(key, value);
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** A null value is ignored. */
    public R params(String key, String value) {
        if (value != null) params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, boolean value) {
        return params(key, String.valueOf(value));
    }

    protected abstract okhttp3.Request generateRequest();

    /**
     * Only onSuccess or onError is ever called here, whereas OkGo 3 also calls the callback's
     * onStart before the request and onFinish after it.
     */
    public void execute(final Callback<T> callback) {
        okhttp3.Request request = generateRequest().newBuilder().headers(headers.build()).tag(tag).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) deliver(callback, new Response<>(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    result = new Response<>(callback.convertResponse(response), null);
                } catch (Throwable t) {
                    result = new Response<>(null, t);
                } finally {
                    response.close();
                }
                if (!call.isCanceled()) deliver(callback, result);
            }
        });
    }

    private void deliver(final Callback<T> callback, final Response<T> result) {
        MAIN.post(() -> {
            if (result.isSuccessful()) callback.onSuccess(result);
            else callback.onError(result);
        });
    }
}
