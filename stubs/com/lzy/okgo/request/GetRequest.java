// Stand-in for OkGo 3's GET request: params go into the URL's query.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.HttpUrl;

public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        HttpUrl.Builder b = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) b.addQueryParameter(p.getKey(), p.getValue());
        return new okhttp3.Request.Builder().url(b.build()).get().build();
    }
}
