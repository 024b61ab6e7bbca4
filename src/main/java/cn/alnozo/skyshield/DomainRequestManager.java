/*
 * Holds one OkHttp client for domain probes, set to bypass any system proxy, with 5-second
 * connect, read and write timeouts and retry on connection failure. It also keeps a list of
 * in-flight calls. cancelAll cancels every listed call and then empties the list.
 * DomainRequestCallback calls cancelAll once the first domain verifies, so the remaining probes
 * stop.
 */
package cn.alnozo.skyshield;

import java.net.Proxy;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class DomainRequestManager {
    // 请求池
    public final ArrayList activeCalls = new ArrayList<>();
    // 统一的HTTP客户端
    public final OkHttpClient httpClient;

    /**
     * 域名检查回调接口
     */
    public interface DomainCheckCallback { void onSuccess(String message); void onFailure(String reason); }

    /**
     * 构造函数，初始化HTTP客户端
     */
    public DomainRequestManager() {
        httpClient = new OkHttpClient.Builder()
                        .proxy(Proxy.NO_PROXY)
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * 取消所有正在进行的网络请求
     */
    public final void cancelAll() {
        for (Object obj : activeCalls) {
            Call call = (Call) obj;
            call.cancel();
        }
        activeCalls.clear();
    }
}
