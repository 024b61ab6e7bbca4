/*
 * Rewrites each outgoing request in two steps. withCommonParams adds uid, token and language to
 * the form body or the query. Then, unless the debug flag is set, intercept sends the request to
 * the host's root with the original path and query Base64-coded in the "eh" header. A reply
 * carrying "be: 1" has its body decoded to text and loses that header, so later stages read plain
 * JSON.
 */
package com.albetix.phone.http.Interceptor;

import android.text.TextUtils;

import com.albetix.phone.AppConfig;
import com.albetix.phone.http.ListDomainSort;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Adds uid, token and language to every request. Unless debugForRequestNoEncryption, the request goes
 * to the host's root with its path and query in the "eh" header, and a reply marked "be: 1" is decoded.
 */
public class ParamsInterceptor implements Interceptor {
    /**
     * Static, so one setting covers every instance; when true, requests go out unchanged apart
     * from the common params.
     */
    public static boolean debugForRequestNoEncryption = false;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = withCommonParams(chain.request());
        if (debugForRequestNoEncryption) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url();
        // Example: path /api/public/ with query service=X gives "api/public/?service=X" once the
        // leading slash is cut.
        String path = url.encodedPath() + (url.encodedQuery() != null ? "?" + url.encodedQuery() : "");
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        Request coded = request.newBuilder()
                .url(AppConfig.getHost() + "/")
                .header("eh", ListDomainSort.getSortUtil().encodeHeader(path, null, null))
                .build();
        Response response = chain.proceed(coded);
        if (!"1".equals(response.header("be")) || response.body() == null) {
            return response;
        }
        ResponseBody body = response.body();
        // string() consumes the body, so a new body must replace it; when decoding returns null,
        // the original text is passed on.
        String text = body.string();
        Object decoded = ListDomainSort.decodeResponseString(text);
        return response.newBuilder()
                .removeHeader("be")
                .body(ResponseBody.create(body.contentType(), decoded != null ? decoded.toString() : text))
                .build();
    }

    private Request withCommonParams(Request request) {
        String uid = AppConfig.getInstance().getUid();
        String token = AppConfig.getInstance().getToken();
        String language = AppConfig.currentLanguageServer;
        RequestBody body = request.body();
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            FormBody.Builder b = new FormBody.Builder();
            boolean hasLanguage = false;
            // Fields are copied in their encoded form so they are not encoded twice; a language
            // field the caller set takes precedence over the app's.
            for (int i = 0; i < form.size(); i++) {
                b.addEncoded(form.encodedName(i), form.encodedValue(i));
                hasLanguage |= "language".equals(form.name(i));
            }
            add(b, "uid", uid);
            add(b, "token", token);
            if (!hasLanguage) {
                add(b, "language", language);
            }
            return request.newBuilder().method(request.method(), b.build()).build();
        }
        // Every other request, bodyless or not form-encoded, carries the params in its query;
        // setQueryParameter replaces any uid or token already there.
        HttpUrl.Builder u = request.url().newBuilder();
        if (!TextUtils.isEmpty(uid)) {
            u.setQueryParameter("uid", uid);
        }
        if (!TextUtils.isEmpty(token)) {
            u.setQueryParameter("token", token);
        }
        if (request.url().queryParameter("language") == null && !TextUtils.isEmpty(language)) {
            u.setQueryParameter("language", language);
        }
        return request.newBuilder().url(u.build()).build();
    }

    private static void add(FormBody.Builder b, String key, String value) {
        // Null or empty values are left out.
        if (!TextUtils.isEmpty(value)) {
            b.add(key, value);
        }
    }
}
