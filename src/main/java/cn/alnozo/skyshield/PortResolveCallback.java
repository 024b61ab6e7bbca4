/*
 * Turns a successful shield start into a usable URL for host. On code 0 it sets the tool's
 * proxyReady flag and reads host's port from the getPorts JSON. It then builds a loopback address,
 * and for "webapi" keys it wraps that address in a local ProxyServer through createProxy and
 * records the port with savePortCache. The outcome goes to back, and the state it touches
 * (proxyReady, proxyServers, portCache) is shared with openProxy and the other callbacks.
 */
package cn.alnozo.skyshield;

import cn.alnozo.skyshield.proxy.ProxyServer;

import org.json.JSONObject;

/**
 * Runs after the network check and shield start. back must be a WebApiResultCallback, because
 * every path casts it.
 */
class PortResolveCallback implements SkyShieldResultCallBack {
    public final String host;
    public final SkyShieldResultCallBack back;
    public final SkyShieldLogcatCallBack logcat;

    public final SkyShieldTool tool;

    public PortResolveCallback(SkyShieldTool tool, String host, SkyShieldResultCallBack back, SkyShieldLogcatCallBack logcat) {
        this.tool = tool;
        this.host = host;
        this.back = back;
        this.logcat = logcat;
    }

    @Override
    public final void onResult(int code, String message) {
        if (code == SkyShield.SKY_RESULT_OK) {
            // This is set before the port lookup, so a parse error below still leaves proxyReady
            // true and the next openProxy takes the getPorts path directly.
            this.tool.proxyReady = true;
            String portsJson = SkyShieldTool.getPorts();
            String portStr;
            try {
                // Without a dun key, getPorts returns plain text and the constructor throws;
                // getString also throws when host is missing, and both cases end in the catch.
                JSONObject json = new JSONObject(portsJson);
                portStr = json.getString(this.host);
            } catch (Exception e) {
                WebApiResultCallback cb = (WebApiResultCallback) this.back;
                StringBuilder errMsg = new StringBuilder("Error parsing ports: ");
                errMsg.append(e.getMessage());
                cb.onResult(SkyShield.SKY_RESULT_ERROR, errMsg.toString());
                return;
            }
            if (portStr.isEmpty()) {
                WebApiResultCallback cb = (WebApiResultCallback) this.back;
                StringBuilder errMsg = new StringBuilder("No port value found for key: ");
                errMsg.append(this.host);
                cb.onResult(SkyShield.SKY_RESULT_ERROR, errMsg.toString());
                return;
            }
            String proxyUrl = "http://127.0.0.1:".concat(portStr);
            if (this.logcat != null) {
                this.logcat.callbackLogsStr(2, "Setting up proxy for host: " + proxyUrl);
            }
            // Without a cached port, a "webapi" proxy is created with port argument 0, and the
            // port it receives is cached under host. With a cached port, the proxy is recreated on
            // that port. Other keys use the SDK address directly.
            Integer savedPort = this.tool.getPortCount(this.host);
            int connectionPort = savedPort.intValue();
            String result = null;
            if (connectionPort == 0) {
                if (this.host.contains("webapi")) {
                    // createProxy can block this thread for about 3 s while retrying.
                    ProxyServer server = this.tool.createProxy(0, proxyUrl);
                    result = server != null ? server.getLocalUrl() : null;
                } else {
                    result = proxyUrl;
                }
                // For non-"webapi" keys nothing was created, so a port is cached only if a server
                // for that address is already in the map.
                if (result != null && this.tool.proxyServers != null) {
                    ProxyServer server = (ProxyServer) this.tool.proxyServers.get(proxyUrl);
                    if (server != null) {
                        this.tool.savePortCache(this.host, server.port);
                    }
                }
            } else if (this.host.contains("webapi")) {
                // createProxy stops and replaces any server already registered for proxyUrl before
                // starting on savedPort.
                ProxyServer server = this.tool.createProxy(savedPort, proxyUrl);
                if (server != null) this.tool.savePortCache(this.host, server.port);
                result = server != null ? server.getLocalUrl() : null;
            } else {
                result = proxyUrl;
            }
            if (result != null) {
                if (this.logcat != null) {
                    this.logcat.callbackLogsStr(2, "Proxy setup successful: ".concat(result));
                }
                ((WebApiResultCallback) this.back).onResult(SkyShield.SKY_RESULT_OK, result);
            } else {
                ((WebApiResultCallback) this.back).onResult(SkyShield.SKY_RESULT_ERROR, "Failed to setup proxy server");
            }
        } else {
            // Any non-zero code clears proxyReady, so the next openProxy repeats initialization.
            this.tool.proxyReady = false;
            ((WebApiResultCallback) this.back).onResult(code, message);
        }
    }
}
