/*
 * Turns the outcome of the concurrent line probe started by SkyShieldTool.checkLines into one
 * result for the caller. On success it keeps the proxy whose port appears in the winning URL,
 * stops and drops every other proxy, and moves the kept proxy to the cached webapi port when one
 * is saved. On failure it either reports no result or stops all proxies and opens the webapi proxy
 * through DomainCheckFallback. Both paths clear the tool's checkRunning flag, which lets
 * scheduleCheck run again.
 */
package cn.alnozo.skyshield;

import cn.alnozo.skyshield.proxy.ProxyServer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class DomainCheckHandler implements DomainRequestManager.DomainCheckCallback {
   public final SkyShieldResultCallBack back;
   public final ArrayList hosts;
   public final SkyShieldLogcatCallBack logcat;
   /**
    * Copied from the isInit argument of checkLines.
    */
   public final boolean fallbackOnly;

   public final SkyShieldTool tool;

   public DomainCheckHandler(SkyShieldTool tool, SkyShieldResultCallBack back, ArrayList hosts, SkyShieldLogcatCallBack logcat, boolean fallbackOnly) {
      this.tool = tool;
      this.back = back;
      this.hosts = hosts;
      this.logcat = logcat;
      this.fallbackOnly = fallbackOnly;
   }

   @Override
   public final void onFailure(String reason) {
      String msg = "线路1检测失败" + this.hosts.size() + reason;
      if (this.logcat != null) {
         this.logcat.callbackLogsStr(2, msg);
      }
      // When isInit was set, the failure is reported as SKY_RESULT_NON with the raw reason;
      // otherwise the code falls back to the webapi proxy.
      if (this.fallbackOnly) {
         if (this.back != null) {
            this.back.onResult(SkyShield.SKY_RESULT_NON, reason);
         }
      } else {
         // All line proxies are stopped and the map is cleared before the fallback proxy is
         // opened.
         this.tool.stopProxies();
         this.tool.openProxy("webapi", new DomainCheckFallback(this), this.logcat);
      }
      this.tool.checkRunning = false;
   }

   @Override
   public final void onSuccess(String message) {
      String activeUrl = message;
      ProxyServer activeServer = null;
      ArrayList stale = new ArrayList();
      Iterator iter = this.tool.proxyServers.entrySet().iterator();
      while (iter.hasNext()) {
         Map.Entry entry = (Map.Entry) iter.next();
         ProxyServer server = (ProxyServer) entry.getValue();
         String host = (String) entry.getKey();
         // Matching is by substring, so a server on port 80 also matches a URL containing 8080. If
         // several servers match, the last one iterated wins.
         if (server != null && activeUrl != null && activeUrl.contains("" + server.port)) {
            // The winning host is stored under HostUrl_last plus appId, which is the same key
            // resumeProxy looks up.
            StorageHelper.saveString(SkyShieldTool.getInstance().application, host, "HostUrl_last" + SkyShieldTool.getInstance().appId);
            activeServer = server;
         } else {
            server.stop();
            stale.add(host);
         }
      }
      // Entries are removed after the loop because calling remove on the HashMap while iterating
      // its entry set would throw ConcurrentModificationException.
      Iterator staleIter = stale.iterator();
      while (staleIter.hasNext()) {
         this.tool.proxyServers.remove((String) staleIter.next());
      }
      stale.clear();
      if (activeServer != null) {
         Integer savedPort = this.tool.getPortCount("webapi");
         // A value of 0 means no port has been saved yet, so the port this proxy received is
         // remembered for later rebuilds.
         if (savedPort == 0) {
            this.tool.savePortCache("webapi", activeServer.port);
         } else {
            String originalAddress = activeServer.targetUrl;
            int desiredPort = savedPort;
            // Example: if 18080 is cached but the proxy got 34567, the proxy is stopped and
            // recreated on 18080 for the same target, and the reported URL becomes the new local
            // URL.
            if (desiredPort != activeServer.port) {
               activeServer.stop();
               if (originalAddress != null) {
                  this.tool.proxyServers.remove(originalAddress);
                  // If createProxy gives up after its retries, activeServer becomes null and the
                  // result below is SKY_RESULT_ERROR.
                  activeServer = this.tool.createProxy(desiredPort, originalAddress);
                  if (activeServer != null) {
                     activeUrl = activeServer.getLocalUrl();
                  }
               }
            }
         }
      }
      if (activeUrl != null) {
         this.tool.retryCount = 0;
      }
      if (this.back != null) {
         // Reports OK with the surviving proxy's local URL. If no proxy survives, it reports ERROR
         // with the incoming message.
         this.back.onResult(activeServer != null ? SkyShield.SKY_RESULT_OK : SkyShield.SKY_RESULT_ERROR, activeServer != null ? activeServer.getLocalUrl() : activeUrl);
      }
      this.tool.checkRunning = false;
   }
}
