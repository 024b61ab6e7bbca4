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
    private static OkHttpClient.Builder builder1;
    static OkHttpClient.Builder builder2;
    static OkHttpClient.Builder builder3;
    private static OkHttpClient.Builder builderProxy;

    private static final int TIMEOUT = 15000;
    private static final int TIMEOUT1 = 5000;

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

    public static HttpClient getInstance() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        if (builder1 == null) {
            builder1 = new OkHttpClient.Builder();

            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> {
            });
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            builder1.addInterceptor(new ParamsInterceptor());
        }
        if (AppConfig.proxyNone) builder1.proxy(Proxy.NO_PROXY);
        builder1.connectTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builder1.readTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builder1.writeTimeout(TIMEOUT, TimeUnit.MILLISECONDS);
        builder1.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        builder1.retryOnConnectionFailure(true);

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
            builder1.connectionSpecs(Arrays.asList(cs, ConnectionSpec.CLEARTEXT));
        } catch (Exception ignored) {
            // keep the default connection specs and platform certificate checks
        }
        mOkHttpClient = builder1.build();
        OkGo.getInstance().init(MyApplicationAssistant.sInstance)//必须调用初始化
                .setOkHttpClient(mOkHttpClient)                 //设置okhttpClient
                .setCacheMode(CacheMode.NO_CACHE)               //主要用于非RxCache情况
                .setCacheTime(0L)   //设置缓存时间

                .setRetryCount(0)//设置重试次数，不需要重试的话设置为0
        ;


        return sInstance;
    }

    public static HttpClient getInstanceTimeOutCheck() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        if (builder2 == null) {
            builder2 = new OkHttpClient.Builder();
            try {
                HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> {
                });
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
                builder2.addInterceptor(new ParamsInterceptor());
            } catch (Exception e) {
            }
        }
        if (AppConfig.proxyNone) builder2.proxy(Proxy.NO_PROXY);
        builder2.connectTimeout(TIMEOUT1, TimeUnit.MILLISECONDS);
        builder2.readTimeout(TIMEOUT1, TimeUnit.MILLISECONDS);
        builder2.writeTimeout(TIMEOUT1, TimeUnit.MILLISECONDS);
        builder2.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        builder2.retryOnConnectionFailure(true);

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
            builder2.connectionSpecs(Arrays.asList(cs, ConnectionSpec.CLEARTEXT));
        } catch (Exception ignored) {
            // keep the default connection specs and platform certificate checks
        }
        mOkHttpClient = builder2.build();
        OkGo.getInstance().init(MyApplicationAssistant.sInstance)//必须调用初始化
                .setOkHttpClient(mOkHttpClient)                 //设置okhttpClient
                .setCacheMode(CacheMode.NO_CACHE)               //主要用于非RxCache情况
                .setCacheTime(0L)   //设置缓存时间

                .setRetryCount(0)//设置重试次数，不需要重试的话设置为0
        ;
        return sInstance;
    }

    public static HttpClient getInstanceWithNoProxy(int timeOutTime) {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        if (builder3 == null) {
            builder3 = new OkHttpClient.Builder();
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> {
            });
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        if (AppConfig.proxyNone) builder3.proxy(Proxy.NO_PROXY);
        builder3.connectTimeout((timeOutTime>0?timeOutTime:30000), TimeUnit.MILLISECONDS);
        builder3.readTimeout((timeOutTime>0?timeOutTime:30000), TimeUnit.MILLISECONDS);
        builder3.writeTimeout((timeOutTime>0?timeOutTime:30000), TimeUnit.MILLISECONDS);
        builder3.cookieJar(new CookieJarImpl(new MemoryCookieStore()));
        builder3.retryOnConnectionFailure(true);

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
            builder3.connectionSpecs(Arrays.asList(cs, ConnectionSpec.CLEARTEXT));
        } catch (Exception ignored) {
            // keep the default connection specs and platform certificate checks
        }
        mOkHttpClient = builder3.build();
        OkGo.getInstance().init(MyApplicationAssistant.sInstance)//必须调用初始化
                .setOkHttpClient(mOkHttpClient)                 //设置okhttpClient
                .setCacheMode(CacheMode.NO_CACHE)               //主要用于非RxCache情况
                .setCacheTime(0L)   //设置缓存时间

                .setRetryCount(0)//设置重试次数，不需要重试的话设置为0
        ;
        return sInstance;
    }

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

    public void cancel(String tag) {
        OkGo.cancelTag(mOkHttpClient, tag);
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }
}
