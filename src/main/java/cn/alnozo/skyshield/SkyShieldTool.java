/*
 * Holds the singleton state of the shield client and drives its flows. fetchHost pulls a path's
 * line list from the configured storage, raw and host-model sources, using a busy flag, a
 * 10-second retry timer and a preference cache. checkLines starts a local ProxyServer for each
 * listed line, probes them all at once through DomainRequestManager and lets DomainCheckHandler
 * keep the winner. openProxy and initDunKey start the dun SDK and expose its webapi port through a
 * local proxy whose port is remembered in a JSON port cache. initConfig fills the default sources
 * and points the dun SDK at the app's external files directory.
 */
package cn.alnozo.skyshield;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import cn.alnozo.skyshield.proxy.ProxyServer;

import com.tata.skycore.SkyCommonCallback;
import com.tata.skycore.SkyLogcatCallBack;
import com.tata.skycore.http.SkyHttpClient;
import com.tata.skycore.http.SkyHttpUtil;
import com.tata.skycore.time.NTPTimeManager;
import com.tata.skycore.utils.UrlHostModel;

import dun.dunsdk.Dunsdk;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

public class SkyShieldTool {
    /**
     * Shared by all instances. checkLines uses its httpClient and adds each probe call to its
     * activeCalls list.
     */
    public static final DomainRequestManager domainManager = new DomainRequestManager();
    public String appId;
    public String dunKey;
    public Application application;
    public SkyLogcatCallBack logcatCallBack;
    public CheckModel checkModel;
    /**
     * initConfig restores this value into SkyHttpClient.timeOutNum. fetchOssUrl raises the timeout
     * to 10000, and a successful fetch sets it to 5000.
     */
    public static int defaultTimeout;
    /**
     * Set by checkLines and cleared by DomainCheckHandler. While it is set, scheduleCheck does
     * nothing.
     */
    public boolean checkRunning;
    /**
     * Maps each proxied target address, either a line host or a dun port URL, to the ProxyServer
     * that forwards to it. Several methods create it lazily.
     */
    public HashMap proxyServers;
    /**
     * Counts scheduleCheck calls since the last reset. Each call waits retryCount times 100 ms, so
     * the third call waits 200 ms.
     */
    public int retryCount;
    public final ArrayList ossHosts = new ArrayList();
    public final ArrayList rawUrls = new ArrayList();
    public final ArrayList extraSources = new ArrayList();
    /**
     * SkyUrlHostModel entries that buildUrlHostList converts into UrlHostModel values for
     * SkyHttpUtil.
     */
    public final ArrayList urlHostModels = new ArrayList();
    public static SkyShieldTool skyShieldTool;
    /**
     * While false, openProxy runs the network check and initialization chain. openProxy sets it
     * back to false when port parsing or proxy setup fails.
     */
    public boolean proxyReady;
    /**
     * Stops fetchHost calls from overlapping. FetchResultCallback clears it, or
     * resetRequestingTask clears it after 20 seconds at the latest.
     */
    public boolean requesting = false;
    /**
     * Maps a path to its port and is mirrored as JSON in preferences. It stays null until
     * loadPortCache or a method that calls it runs.
     */
    public HashMap portCache;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * checkLines posts this 300 seconds after each check starts.
     */
    public final ProxyTimeoutRunnable proxyTimeout = new ProxyTimeoutRunnable(this);
    /**
     * Clears requesting if no result arrives within the 20-second window that fetchHost posts it
     * with.
     */
    public final Runnable resetRequestingTask = new Runnable() {
        @Override
        public final void run() {
            requesting = false;
        }
    };

    // 级别不大于 1 的日志为 Base64 编码，解码后再回调
    public static void dispatchLog(SkyShieldTool tool, SkyShieldLogcatCallBack callBack, int level, String msg) {
        if (callBack == null) return;
        // Messages that contain the XXXX marker are passed through undecoded, even at low levels.
        if (level <= 1 && !msg.contains("XXXX")) {
            // For a message like "<b64>_tail_more", only <b64> is decoded, tail is appended, and
            // more is dropped.
            String[] parts = msg.split("_");
            if (parts.length > 1 && !msg.contains("盾日志")) {
                String decoded = "";
                try {
                    byte[] bytes = Base64.decode(parts[0], Base64.DEFAULT);
                    decoded = new String(bytes, "utf-8");
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
                msg = decoded + parts[1];
            } else {
                try {
                    if (!msg.contains("盾日志")) {
                        byte[] bytes = Base64.decode(msg, Base64.DEFAULT);
                        msg = new String(bytes, "utf-8");
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        }
        callBack.callbackLogsStr(level, msg);
    }

    /**
     * Creates the singleton on the first call. The static helpers here all read state through it.
     */
    public static SkyShieldTool getInstance() {
        if (skyShieldTool == null) {
            skyShieldTool = new SkyShieldTool();
        }
        return skyShieldTool;
    }

    /**
     * Returns null until application is set; savePref checks for that.
     */
    public static SharedPreferences getPrefs() {
        if (SkyShieldTool.getInstance().application != null) {
            return SkyShieldTool.getInstance().application.getSharedPreferences("SkyShieldSharedPreferences", Context.MODE_PRIVATE);
        }
        return null;
    }

    /**
     * Asks the dun SDK for its port mapping only when a dun key is known, either in memory or
     * saved. Otherwise it returns an error text instead of JSON, which openProxy's JSONObject
     * parse rejects.
     */
    public static String getPorts() {
        if (SkyShieldTool.getInstance().getDunKey() != null && SkyShieldTool.getInstance().getDunKey().length() >= 1) {
            String ports = Dunsdk.getPorts();
            if (ports != null && ports.length() > 0 && SkyShieldTool.getInstance().logcatCallBack != null) {
                LogcatForwarder lc = (LogcatForwarder) SkyShieldTool.getInstance().logcatCallBack;
                dispatchLog(lc.tool, lc.logcat, 2, "获取端口成功");
            }
            return ports;
        }
        return "获取失败，dunKey不能为空，请重新初始化";
    }

    /**
     * Created on first use with DefaultVerifyCallback and reused. checkLines uses it when no model
     * is passed in.
     */
    public final CheckModel getCheckModel() {
        if (checkModel == null) {
            checkModel = new CheckModel(false, new DefaultVerifyCallback());
        }
        return checkModel;
    }

    /**
     * Falls back to the key saved under DunKey_last plus appId in MyAppPreferences, so application
     * must already be set. When no key exists, the result is an empty string, and the lookup
     * repeats on every call.
     */
    public final String getDunKey() {
        if (dunKey == null || dunKey.length() < 1) {
            Context ctx = SkyShieldTool.getInstance().application;
            String prefKey = "DunKey_last" + SkyShieldTool.getInstance().appId;
            SharedPreferences sp = ctx.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE);
            dunKey = sp.getString(prefKey, "");
        }
        return dunKey;
    }

    /**
     * Converts each SkyUrlHostModel into a UrlHostModel. The prefix is a www prefix with http or
     * https chosen by isHttps, and the time type is 1 for SkyDay and 2 for every other value. With
     * initConfig's four defaults it returns four entries.
     */
    public final ArrayList buildUrlHostList() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < urlHostModels.size(); i++) {
            SkyUrlHostModel m = (SkyUrlHostModel) urlHostModels.get(i);
            String prefix = "http://www.";
            if (m.isHttps()) prefix = "https://www.";
            int type = SkyUrlHostModel.SkyTypeForTime.SkyDay == m.getValue() ? 1 : 2;
            list.add(new UrlHostModel(prefix, m.isEncryption(), m.getName(), type));
        }
        return list;
    }

    /**
     * Reads the JSON stored under port_num_cache plus appId in sky_shield_prefs into portCache. A
     * missing entry reads as {} and gives an empty map, and malformed JSON or a value getInt
     * cannot read also leaves an empty map. When application is null it returns early and leaves
     * portCache unchanged.
     */
    public final void loadPortCache() {
        try {
            Context ctx = SkyShieldTool.getInstance().application;
            if (ctx == null) return;
            SharedPreferences sp = ctx.getSharedPreferences("sky_shield_prefs", Context.MODE_PRIVATE);
            String key = "port_num_cache" + SkyShieldTool.getInstance().appId;
            String json = sp.getString(key, "{}");
            JSONObject obj = new JSONObject(json);
            HashMap map = new HashMap();
            java.util.Iterator keys = obj.keys();
            while (keys.hasNext()) {
                String k = (String) keys.next();
                map.put(k, obj.getInt(k));
            }
            portCache = map;
        } catch (Exception e) {
            portCache = new HashMap();
        }
    }

    /**
     * With a saved host, it rebuilds that host's proxy on the cached webapi port and then restarts
     * the dun SDK. Without a saved host, it only restarts the dun SDK.
     */
    public final void resumeProxy() {
        Context ctx = SkyShieldTool.getInstance().application;
        String prefKey = "HostUrl_last" + appId;
        SharedPreferences sp = ctx.getSharedPreferences("MyAppPreferences", Context.MODE_PRIVATE);
        String host = sp.getString(prefKey, "");
        // A one-character value is treated the same as a missing one.
        if (host == null || host.length() <= 1) {
            // No saved line: dun is restarted with the stored key and KeyRestartCallback handles
            // the outcome.
            if (SkyShieldTool.getInstance().getDunKey() == null || SkyShieldTool.getInstance().getDunKey().length() <= 1) return;
            Dunsdk.stop();
            Dunsdk.setKey(SkyShieldTool.getInstance().getDunKey());
            Dunsdk.asyncStart(new KeyRestartCallback());
            return;
        }
        Integer portCount = getPortCount("webapi");
        ProxyServer server = null;
        if (proxyServers != null) {
            server = (ProxyServer) proxyServers.get(host);
            if (server != null) {
                server.stop();
                proxyServers.remove(host);
                // Math.max turns a negative cached port into 0, the same value checkLines requests
                // for fresh proxies.
                int newPort = Math.max(portCount, 0);
                server = createProxy(newPort, host);
                // The port the server reports becomes the cached value for the next rebuild.
                if (server != null) savePortCache("webapi", server.port);
            } else {
                int newPort = Math.max(portCount, 0);
                server = createProxy(newPort, host);
                if (server != null) savePortCache("webapi", server.port);
            }
        } else {
            int newPort = Math.max(portCount, 0);
            server = createProxy(newPort, host);
            if (server != null) savePortCache("webapi", server.port);
        }
        if (portCount == 0) {
            server = (ProxyServer) proxyServers.get(host);
            if (server != null) {
                savePortCache("webapi", server.port);
            }
        }
        // The dun SDK is restarted with the stored key only after the proxy is in place.
        if (SkyShieldTool.getInstance().getDunKey() != null && !SkyShieldTool.getInstance().getDunKey().isEmpty()) {
            Dunsdk.stop();
            Dunsdk.setKey(SkyShieldTool.getInstance().getDunKey());
            Dunsdk.asyncStart(new KeyStartCallback());
        }
    }

    /**
     * Stops every proxy server and then empties the map.
     */
    public final void stopProxies() {
        try {
            if (proxyServers != null) {
                java.util.Iterator iter = proxyServers.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    ProxyServer s = (ProxyServer) entry.getValue();
                    if (s != null) {
                        s.stop();
                    }
                }
                proxyServers.clear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Entry point for fetching a path's content. A missing appId or an empty set of sources is
     * rejected with SKY_RESULT_ERROR. Otherwise it sets requesting and starts fetchOssUrl with
     * retry 0, wrapped in FetchResultCallback.
     */
    public final void fetchHost(String path, SkyShieldResultCallBack callBack, SkyShieldLogcatCallBack logcatCallBack) {
        // While another fetch is running, the call re-posts itself every 100 ms until requesting
        // clears, without replacing the log forwarder.
        if (requesting) {
            handler.postDelayed(new DelayedFetchRunnable(this, path, callBack, logcatCallBack), 100);
            SkyLogcatCallBack lc = this.logcatCallBack;
            if (lc != null) {
                dispatchLog(((LogcatForwarder) lc).tool, ((LogcatForwarder) lc).logcat, 2, "等待中...");
            }
            return;
        }
        // The forwarder is replaced on each accepted call, so logs go to the latest caller's
        // logcat callback.
        this.logcatCallBack = new LogcatForwarder(this, logcatCallBack);
        SkyHttpUtil.logcatCallBack = new HttpLogcatCallBack(this);
        String id = appId;
        if (id == null || id.length() < 1) {
            SkyLogcatCallBack lc = this.logcatCallBack;
            if (lc != null) {
                dispatchLog(((LogcatForwarder) lc).tool, ((LogcatForwarder) lc).logcat, 2, "请先设置appid");
            }
            callBack.onResult(SkyShield.SKY_RESULT_ERROR, "请先设置appid");
            return;
        }
        // buildUrlHostList counts as a source too, so configured host models alone are enough to
        // proceed.
        if (ossHosts.isEmpty() && rawUrls.isEmpty() && extraSources.isEmpty() && buildUrlHostList().isEmpty()) {
            SkyLogcatCallBack lc = this.logcatCallBack;
            if (lc != null) {
                dispatchLog(((LogcatForwarder) lc).tool, ((LogcatForwarder) lc).logcat, 2, "请先设置内容源");
            }
            callBack.onResult(SkyShield.SKY_RESULT_ERROR, "请先设置内容源");
            return;
        }
        requesting = true;
        SkyLogcatCallBack lc = this.logcatCallBack;
        if (lc != null) {
            dispatchLog(((LogcatForwarder) lc).tool, ((LogcatForwarder) lc).logcat, 2, "开始获取...");
        }
        fetchOssUrl(path, new FetchResultCallback(this, callBack), 0);
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        // The previous reset task is removed first, so it cannot clear the flag early for this
        // fetch.
        handler.removeCallbacks(resetRequestingTask);
        handler.postDelayed(resetRequestingTask, 20000);
    }

    /**
     * Exposes the dun port named by path as a local URL. Before proxyReady it runs checkNetwork,
     * PlatformInitCallback and then PortResolveCallback, whose result returns through
     * WebApiResultCallback. Once ready, it reads the ports JSON and builds a loopback URL on that
     * port. For paths containing webapi, it puts a ProxyServer on the cached port in front of that
     * URL and reports the proxy's URL instead.
     */
    public final void openProxy(String path, SkyShieldResultCallBack callBack, SkyShieldLogcatCallBack logcatCallBack) {
        WebApiResultCallback webApiCallback = new WebApiResultCallback(this, path, callBack, logcatCallBack);
        // The empty-path error goes through webApiCallback, but because the path is not "webapi"
        // it reaches the caller instead of triggering a line check.
        if (path == null || path.isEmpty()) {
            webApiCallback.onResult(SkyShield.SKY_RESULT_ERROR, "skyDunKey can't empty");
            return;
        }
        if (!proxyReady) {
            PortResolveCallback portCallback = new PortResolveCallback(this, path, webApiCallback, logcatCallBack);
            SkyShieldTool.getInstance().checkNetwork(new PlatformInitCallback(this, logcatCallBack, portCallback));
        } else {
            String ports = getPorts();
            try {
                JSONObject json = new JSONObject(ports);
                // getString throws when the ports JSON lacks this path. The catch then clears
                // proxyReady, so the next call initializes again.
                String port = json.getString(path);
                String address = "http://127.0.0.1:" + port;
                if (path.contains("webapi")) {
                    Integer portCount = getPortCount(path);
                    // A cached port of 0 means none is saved yet. The new server's port is then
                    // cached for later calls.
                    ProxyServer server = createProxy(portCount, address);
                    if (server != null) savePortCache(path, server.port);
                    address = server != null ? server.getLocalUrl() : null;
                }
                if (address != null) {
                    webApiCallback.onResult(SkyShield.SKY_RESULT_OK, address);
                } else {
                    proxyReady = false;
                    webApiCallback.onResult(SkyShield.SKY_RESULT_ERROR, "Failed to setup proxy server");
                }
            } catch (Exception e) {
                proxyReady = false;
                webApiCallback.onResult(SkyShield.SKY_RESULT_ERROR, "Error processing ports: " + e.getMessage());
            }
        }
    }

    /**
     * Writes asynchronously with apply. It is skipped silently while application is null.
     */
    public static void savePref(String key, String value) {
        if (SkyShieldTool.getPrefs() != null) {
            SharedPreferences.Editor editor = SkyShieldTool.getPrefs().edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * Updates one path in portCache and rewrites the whole map as JSON under port_num_cache plus
     * appId, for example {"webapi":18080}.
     */
    public final void savePortCache(String path, Integer port) {
        if (portCache == null) {
            loadPortCache();
        }
        portCache.put(path, port);
        try {
            Context ctx = SkyShieldTool.getInstance().application;
            if (ctx == null || portCache == null) return;
            SharedPreferences sp = ctx.getSharedPreferences("sky_shield_prefs", Context.MODE_PRIVATE);
            JSONObject obj = new JSONObject();
            java.util.Iterator iter = portCache.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry e = (Map.Entry) iter.next();
                obj.put((String) e.getKey(), e.getValue());
            }
            String key = "port_num_cache" + SkyShieldTool.getInstance().appId;
            sp.edit().putString(key, obj.toString()).apply();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the cached port for path, or 0 when none is cached; callers treat 0 as no saved
     * port.
     */
    public final Integer getPortCount(String path) {
        if (portCache == null) {
            loadPortCache();
            if (portCache == null) {
                portCache = new HashMap();
            }
        }
        return portCache.get(path) != null ? (Integer) portCache.get(path) : 0;
    }

    /**
     * Resets the timeout, retry count and check flag, and fills the source lists with built-in
     * defaults. It then sets the dun SDK's storage to the app's external files directory and gives
     * NTPTimeManager fifteen public time servers.
     */
    public final void initConfig() {
        SkyHttpClient.timeOutNum = defaultTimeout;
        retryCount = 0;
        if (proxyServers == null) {
            proxyServers = new HashMap();
        }
        checkRunning = false;
        // The source lists are filled on the static singleton, while urlHostModels below is filled
        // on this instance. These are the same object when initConfig is called through
        // getInstance().
        SkyShieldTool inst = SkyShieldTool.skyShieldTool;
        // Four object-storage host names that fetchOssUrl passes to SkyHttpUtil.getOSSURLApi.
        List ossList = Arrays.asList("s3-ap-southeast-1.amazonaws.com", "obs.cn-east-3.myhuaweicloud.com", "fsh.bcebos.com", "oss-ap-southeast-1.aliyuncs.com");
        if (ossList != null) {
            inst.ossHosts.clear();
            inst.ossHosts.addAll(ossList);
        }
        List rawList = Arrays.asList("https://raw.githubusercontent.com/example-owner/example-repo/refs/heads/master/");
        if (rawList != null) {
            inst.rawUrls.clear();
            inst.rawUrls.addAll(rawList);
        }
        // The list of extra sources is cleared to empty by default.
        List extraList = Arrays.asList(new String[0]);
        if (extraList != null) {
            inst.extraSources.clear();
            inst.extraSources.addAll(extraList);
        }
        List hostModelList = Arrays.asList(
            new SkyUrlHostModel(false, true, "app", SkyUrlHostModel.SkyTypeForTime.SkyDay),
            new SkyUrlHostModel(false, true, "app", SkyUrlHostModel.SkyTypeForTime.SkyHour),
            new SkyUrlHostModel(false, true, "com", SkyUrlHostModel.SkyTypeForTime.SkyDay),
            new SkyUrlHostModel(false, true, "com", SkyUrlHostModel.SkyTypeForTime.SkyHour)
        );
        if (hostModelList != null) {
            urlHostModels.clear();
            urlHostModels.addAll(hostModelList);
        }
        Context ctx = application;
        ctx.getFilesDir();
        File dataDir = ctx.getExternalFilesDir(null);
        if (dataDir.exists() && dataDir.canRead()) {
            dataDir.canWrite();
        }
        Dunsdk.setStorageDir(dataDir.getAbsolutePath());
        List ntpServers = Arrays.asList("ntp.aliyun.com", "ntp.tencent.com", "ntp.ntsc.ac.cn", "cn.pool.ntp.org",
                "time.apple.com", "time.windows.com", "time.google.com", "pool.ntp.org",
                "1.th.pool.ntp.org", "clock.nectec.or.th", "ntp1.bknix.co.th", "ntp2.bknix.net",
                "time.cloudflare.com", "time.nist.gov", "asia.pool.ntp.org");
        NTPTimeManager.enableTime2 = true;
        NTPTimeManager.getInstance(application).setCustomNTPServers(ntpServers);
    }

    /**
     * Passes true when a mobile or Wi-Fi connection is present and false otherwise, synchronously
     * on the calling thread.
     */
    public final void checkNetwork(SkyCommonCallback callback) {
        boolean mobile = SkyNetworkUtil.isMobileConnection(application);
        boolean wifi = SkyNetworkUtil.isWIFIConnection(application);
        if (!mobile && !wifi) {
            callback.callback(false);
        } else {
            callback.callback(true);
        }
    }

    /**
     * Starts a ProxyServer that forwards to address on the requested port, replacing any server
     * registered for that address. It tries up to three times and sleeps one second after each
     * failed try, so a start that keeps failing blocks the caller for about three seconds before
     * returning null. A start counts only when the reported port is above 0, and a null or empty
     * address returns null at once.
     */
    public final ProxyServer createProxy(int page, String address) {
        if (proxyServers == null) {
            proxyServers = new HashMap();
        }
        if (address == null || address.isEmpty()) {
            return null;
        }
        // An old server for the same address is stopped and dropped even if the new start later
        // fails.
        ProxyServer existing = (ProxyServer) proxyServers.get(address);
        if (existing != null) {
            try {
                existing.stop();
            } catch (Exception ex) { }
        }
        proxyServers.remove(address);
        int maxRetries = 3;
        for (int i = 0; i < maxRetries; i++) {
            try {
                ProxyServer server = new ProxyServer(address, page);
                server.start();
                if (server.port > 0) {
                    proxyServers.put(address, server);
                    return server;
                }
            } catch (Exception e) {
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                // The interrupt flag is restored and the method gives up at once instead of
                // sleeping further.
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return null;
    }

    /**
     * Posts a RetryCheckRunnable on the main thread. The delay grows by 100 ms per earlier attempt
     * (0, 100, 200 ms and so on) until something resets retryCount to 0. Nothing is posted while a
     * check is running.
     */
    public final void scheduleCheck(CheckModel model, SkyShieldResultCallBack callBack, SkyShieldLogcatCallBack logcatCallBack) {
        if (checkRunning) return;
        SkyShieldTool.getInstance().handler.postDelayed(new RetryCheckRunnable(this, model, callBack, logcatCallBack), retryCount * 100L);
        retryCount++;
    }

    /**
     * Any non-empty string from Dunsdk.setKey is treated as an invalid key. An accepted key is
     * stored in memory and saved under DunKey_last plus appId. SDK logs are then routed through
     * the main-looper handler, and the SDK is restarted, with DunStartCallback reporting the
     * outcome.
     */
    public final void initDunKey(String dunKey, SkyShieldResultCallBack callBack, SkyShieldLogcatCallBack logcatCallBack) {
        logcatCallBack.callbackLogsStr(2, "准备初始化盾");
        String errorMsg = Dunsdk.setKey(dunKey);
        if (!"".equals(errorMsg)) {
            callBack.onResult(SkyShield.SKY_RESULT_ERROR, "盾key无效:" + dunKey);
            return;
        }
        this.dunKey = dunKey;
        StorageHelper.saveString(SkyShieldTool.getInstance().application, dunKey, "DunKey_last" + SkyShieldTool.getInstance().appId);
        logcatCallBack.callbackLogsStr(2, "盾当前平台:" + Dunsdk.platform());
        // Each SDK log line is posted to the main-looper handler and delivered through
        // LoggerPostRunnable.
        Dunsdk.setLoggerWriter(info -> {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(new LoggerPostRunnable(logcatCallBack, info));
        });
        logcatCallBack.callbackLogsStr(2, "盾正在启动");
        Dunsdk.stop();
        Dunsdk.asyncStart(new DunStartCallback(this, logcatCallBack, callBack));
    }

    /**
     * Splits the response on newlines, starts a local proxy for each non-empty line, and probes
     * every proxy URL at once with the check model's request. DomainCheckHandler receives the
     * outcome through DomainRequestCallback. The 300-second proxyTimeout is scheduled whether or
     * not any probe was sent.
     */
    public final void checkLines(boolean isInit, String response, CheckModel model, SkyShieldResultCallBack callBack, SkyShieldLogcatCallBack logcatCallBack) {
        // Set first, so scheduleCheck ignores calls until DomainCheckHandler clears the flag.
        checkRunning = true;
        if (proxyServers == null) {
            proxyServers = new HashMap();
        }
        // 解析线路列表
        ArrayList hosts = new ArrayList(Arrays.asList(response.split("\n")));
        // 为每个线路创建代理
        ArrayList proxies = new ArrayList();
        for (String line : (ArrayList<String>) hosts) {
            if (!line.isEmpty()) {
                // Port 0 is requested for each line. A line whose proxy fails all three tries is
                // left out of the probe list.
                ProxyServer proxy = createProxy(0, line);
                if (proxy != null) {
                    proxies.add(proxy.getLocalUrl());
                }
            }
        }
        if (logcatCallBack != null) {
            logcatCallBack.callbackLogsStr(2, "线路检测" + proxies.size());
        }
        // 使用 OkHttpClient 并发检测所有节点
        if (!proxies.isEmpty()) {
            DomainRequestManager.DomainCheckCallback domainCallback = new DomainCheckHandler(this, callBack, proxies, logcatCallBack, isInit);
            DomainRequestManager dm = domainManager;
            if (proxies.isEmpty()) {
                domainCallback.onFailure("Domain list is empty");
            } else {
                CheckModel checkModel = model;
                if (model == null) {
                    checkModel = SkyShieldTool.getInstance().getCheckModel();
                }
                // Shared with every DomainRequestCallback. Once it is set, probes not yet enqueued
                // are skipped and only count down the latch.
                java.util.concurrent.atomic.AtomicBoolean completed = new java.util.concurrent.atomic.AtomicBoolean(false);
                // There is one count per proxy, including skipped ones.
                CountDownLatch latch = new CountDownLatch(proxies.size());
                for (String domain : (ArrayList<String>) proxies) {
                    if (completed.get()) {
                        latch.countDown();
                        continue;
                    }
                    String pathUrl = checkModel.getVerifyCallback().getRequestModel().getPathUrl();
                    if (pathUrl == null) pathUrl = "";
                    String fullUrl;
                    // Joins the proxy URL and path with exactly one slash. A base ending in / plus
                    // "/ping" gives base/ping, a base without / plus "ping" also gives base/ping,
                    // and an empty path leaves the base unchanged.
                    if (domain != null && !domain.isEmpty() && domain.charAt(domain.length() - 1) == '/') {
                        if (pathUrl.startsWith("/") && pathUrl.length() > 1) {
                            pathUrl = pathUrl.substring(1);
                        }
                        fullUrl = domain + pathUrl;
                    } else if (pathUrl.startsWith("/") && pathUrl.length() > 1) {
                        fullUrl = domain + pathUrl;
                    } else {
                        fullUrl = domain + (TextUtils.isEmpty(pathUrl) ? "" : "/") + pathUrl;
                    }
                    Request.Builder requestBuilder = new Request.Builder().url(fullUrl);
                    if (checkModel.getVerifyCallback().getRequestModel().getHeaders() != null && !checkModel.getVerifyCallback().getRequestModel().getHeaders().isEmpty()) {
                        java.util.Iterator hi = checkModel.getVerifyCallback().getRequestModel().getHeaders().entrySet().iterator();
                        while (hi.hasNext()) {
                            Map.Entry e = (Map.Entry) hi.next();
                            requestBuilder.addHeader((String) e.getKey(), (String) e.getValue());
                        }
                    }
                    // POST sends the request model's params as a form body. GET sends no body and
                    // ignores the params.
                    if (checkModel.isMethod_post()) {
                        FormBody.Builder bb = new FormBody.Builder();
                        if (checkModel.getVerifyCallback().getRequestModel().getParams() != null && !checkModel.getVerifyCallback().getRequestModel().getParams().isEmpty()) {
                            java.util.Iterator pi = checkModel.getVerifyCallback().getRequestModel().getParams().entrySet().iterator();
                            while (pi.hasNext()) {
                                Map.Entry e = (Map.Entry) pi.next();
                                bb.add((String) e.getKey(), (String) e.getValue());
                            }
                        }
                        requestBuilder.post(bb.build());
                    } else {
                        requestBuilder.get();
                    }
                    Call call = dm.httpClient.newCall(requestBuilder.build());
                    dm.activeCalls.add(call);
                    call.enqueue(new DomainRequestCallback(dm, latch, completed, domainCallback, checkModel, domain));
                }
            }
        } else if (logcatCallBack != null) {
            logcatCallBack.callbackLogsStr(2, "线路为空");
        }
        // 设置超时
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Any earlier timer is removed, so only the latest check's 300-second timeout is pending.
        handler.removeCallbacks(proxyTimeout);
        handler.postDelayed(proxyTimeout, 300000);
    }

    /**
     * Starts one attempt to fetch path from all configured sources, with a timer that calls
     * retryFetch. The AtomicBoolean shared with OssUrlCallback decides whether the response or the
     * timer handles the attempt.
     */
    public final void fetchOssUrl(String path, SkyShieldResultCallBack callBack, int retry) {
        SkyLogcatCallBack lc = logcatCallBack;
        if (lc != null) {
            dispatchLog(((LogcatForwarder) lc).tool, ((LogcatForwarder) lc).logcat, 2, "正在准备获取.." + path);
        }
        // The global HTTP timeout is raised to 10000 ms and also used as the timer delay, so the
        // two stay equal.
        SkyHttpClient.timeOutNum = 10000;
        AtomicBoolean resolved = new AtomicBoolean(false);
        // The timer uses a separate Handler, so removeCallbacks calls on the field handler do not
        // touch it.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            retryFetch(resolved, retry, path, callBack);
        }, SkyHttpClient.timeOutNum);
        SkyHttpUtil.getOSSURLApi(application, appId, ossHosts, rawUrls, extraSources,
                buildUrlHostList(), path, new OssUrlCallback(this, resolved, path, callBack));
    }

    /**
     * Runs when the timer fires. If the response has already claimed the attempt, it returns.
     * Otherwise it starts attempt retry+1, logged as 1/3 to 3/3, which allows four attempts in
     * all; at retry 3 it shows a toast and sends no further request.
     */
    public final void retryFetch(AtomicBoolean resolved, int retry, String path, SkyShieldResultCallBack callBack) {
        if (!resolved.compareAndSet(false, true)) {
            return;
        }
        if (retry >= 3) {
            Toast.makeText(application, "Please restart the app.", Toast.LENGTH_SHORT).show();
        } else {
            SkyLogcatCallBack lc = logcatCallBack;
            if (lc != null) {
                dispatchLog(((LogcatForwarder) lc).tool, ((LogcatForwarder) lc).logcat, 2, "超时，重新请求 (" + (retry + 1) + "/3): " + path);
            }
            fetchOssUrl(path, callBack, retry + 1);
        }
    }

}
