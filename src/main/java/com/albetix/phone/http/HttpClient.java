/*
 * Keeps one shared HttpClient that holds the API base URL and a language value, and installs a
 * configured OkHttpClient into OkGo. Three factories each update their own static builder: the
 * default one with 15-second timeouts, a check one with 5 seconds, and one with a caller-given
 * timeout. Each builds a fresh client, stores it in mOkHttpClient and re-initialises OkGo with it,
 * so the most recent call decides which client later requests use. get and post create OkGo
 * requests against getUrl() plus a service name, and cancel acts on whichever client was built
 * last.
 */
package com.albetix.phone.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.MemoryCookieStore;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.http.Interceptor.ParamsInterceptor;

import java.net.Proxy;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {

    private static HttpClient sInstance;
    private static OkHttpClient.Builder defaultBuilder;
    static OkHttpClient.Builder timeOutCheckBuilder;
    static OkHttpClient.Builder noProxyBuilder;
    private static OkHttpClient.Builder builderProxy;

    private static final int TIMEOUT = 15000;
    private static final int TIMEOUT_CHECK = 5000;

    private static OkHttpClient mOkHttpClient;
    private static OkHttpClient mOkHttpClientProxy;
    private String mUrl;
    private String mLanguage;

    private static String TAG = "HttpClient";

    public String getUrl() {
        if (mUrl == null) {
            mUrl = AppConfig.getHost() + "/api/public/?service=";
        }
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    private HttpClient() {
    }

    /**
     * Returns the shared instance without building a client or touching OkGo, unlike the three
     * factories below.
     */
    public static HttpClient InstanceGet() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        return sInstance;
    }

    /**
     * Every call reconfigures the shared builder and replaces both mOkHttpClient and OkGo's
     * client. Each call also installs a new in-memory cookie store, so cookies from earlier
     * clients are dropped.
     */
    public static HttpClient getInstance() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        if (defaultBuilder == null) {
            defaultBuilder = new OkHttpClient.Builder();

            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> {
            });
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            // Added only when the builder is first created, so repeated calls do not stack a
            // second ParamsInterceptor on the reused builder.
            defaultBuilder.addInterceptor(new ParamsInterceptor());
        }
        // The builder is reused, so NO_PROXY stays in force on later calls even after proxyNone
        // turns false.
        if (AppConfig.proxyNone) defaultBuilder.proxy(Proxy.NO_PROXY);
        defaultBuilder.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        defaultBuilder.readTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        defaultBuilder.writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        defaultBuilder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        defaultBuilder.retryOnConnectionFailure(true);

        // Allows TLS 1.0 to 1.2 with the listed cipher suites, plus cleartext so plain http URLs
        // still work. If building the spec throws, the builder keeps whatever specs it already
        // had.
        try {
            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,

                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,

                            CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA)
                    .build();
            defaultBuilder.connectionSpecs(Arrays.asList(cs, ConnectionSpec.CLEARTEXT));
        } catch (Exception ignored) {
            // keep the default connection specs and platform certificate checks
        }
        mOkHttpClient = defaultBuilder.build();
        // The new client replaces any client that an earlier factory call installed into OkGo.
        OkGo.getInstance().init(MyApplicationAssistant.sInstance)//必须调用初始化
                .setOkHttpClient(mOkHttpClient)                 //设置okhttpClient
                .setCacheMode(CacheMode.NO_CACHE)               //主要用于非RxCache情况
                .setCacheTime(0L)   //设置缓存时间

                .setRetryCount(0)//设置重试次数，不需要重试的话设置为0
        ;


        return sInstance;
    }

    /**
     * Works like getInstance, but with 5-second timeouts on a separate builder, so the two sets of
     * timeouts never overwrite each other. The client it installs still becomes the one that every
     * OkGo request and cancel use.
     */
    public static HttpClient getInstanceTimeOutCheck() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        if (timeOutCheckBuilder == null) {
            timeOutCheckBuilder = new OkHttpClient.Builder();
            try {
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> {
                });
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                timeOutCheckBuilder.addInterceptor(new ParamsInterceptor());
            } catch (Exception e) {
            }
        }
        if (AppConfig.proxyNone) timeOutCheckBuilder.proxy(Proxy.NO_PROXY);
        timeOutCheckBuilder.connectTimeout(TIMEOUT_CHECK, TimeUnit.MILLISECONDS);
        timeOutCheckBuilder.readTimeout(TIMEOUT_CHECK, TimeUnit.MILLISECONDS);
        timeOutCheckBuilder.writeTimeout(TIMEOUT_CHECK, TimeUnit.MILLISECONDS);
        timeOutCheckBuilder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        timeOutCheckBuilder.retryOnConnectionFailure(true);

        try {
            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,

                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,

                            CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA)
                    .build();
            timeOutCheckBuilder.connectionSpecs(Arrays.asList(cs, ConnectionSpec.CLEARTEXT));
        } catch (Exception ignored) {
            // keep the default connection specs and platform certificate checks
        }
        mOkHttpClient = timeOutCheckBuilder.build();
        OkGo.getInstance().init(MyApplicationAssistant.sInstance)//必须调用初始化
                .setOkHttpClient(mOkHttpClient)                 //设置okhttpClient
                .setCacheMode(CacheMode.NO_CACHE)               //主要用于非RxCache情况
                .setCacheTime(0L)   //设置缓存时间

                .setRetryCount(0)//设置重试次数，不需要重试的话设置为0
        ;
        return sInstance;
    }

    /**
     * Unlike the other two builders, this one never gets a ParamsInterceptor, so requests sent
     * through it skip whatever that interceptor adds.
     */
    public static HttpClient getInstanceWithNoProxy(int timeOutTime) {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        if (noProxyBuilder == null) {
            noProxyBuilder = new OkHttpClient.Builder();
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> {
            });
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        if (AppConfig.proxyNone) noProxyBuilder.proxy(Proxy.NO_PROXY);
        // Zero or a negative timeout means 30000 ms, and 8000 means 8 seconds for connect, read
        // and write alike.
        noProxyBuilder.connectTimeout((timeOutTime>0?timeOutTime:30000), TimeUnit.MILLISECONDS);
        noProxyBuilder.readTimeout((timeOutTime>0?timeOutTime:30000), TimeUnit.MILLISECONDS);
        noProxyBuilder.writeTimeout((timeOutTime>0?timeOutTime:30000), TimeUnit.MILLISECONDS);
        noProxyBuilder.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        noProxyBuilder.retryOnConnectionFailure(true);

        try {
            ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
                    .cipherSuites(
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,

                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                            CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,

                            CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                            CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA)
                    .build();
            noProxyBuilder.connectionSpecs(Arrays.asList(cs, ConnectionSpec.CLEARTEXT));
        } catch (Exception ignored) {
            // keep the default connection specs and platform certificate checks
        }
        mOkHttpClient = noProxyBuilder.build();
        OkGo.getInstance().init(MyApplicationAssistant.sInstance)//必须调用初始化
                .setOkHttpClient(mOkHttpClient)                 //设置okhttpClient
                .setCacheMode(CacheMode.NO_CACHE)               //主要用于非RxCache情况
                .setCacheTime(0L)   //设置缓存时间

                .setRetryCount(0)//设置重试次数，不需要重试的话设置为0
        ;
        return sInstance;
    }

    /**
     * The tag is what cancel matches later, and the language sent is whatever setLanguage last
     * stored.
     */
    public GetRequest<JsonBean> get(String url, String tag) {
        return OkGo.<JsonBean>get(getUrl() + url)
                .headers("Connection", "keep-alive")
                .tag(tag)
                .params("language", mLanguage);
    }

    public PostRequest<JsonBean> post(String url, String tag) {
        return OkGo.<JsonBean>post(getUrl() + url)
                .headers("Connection", "keep-alive")
                .tag(tag)
                .params("language", mLanguage);
    }

    /**
     * Cancels only requests on the client built most recently. Requests still running on a client
     * that a later factory call replaced are not reached.
     */
    public void cancel(String tag) {
        OkGo.cancelTag(mOkHttpClient, tag);
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }
}
