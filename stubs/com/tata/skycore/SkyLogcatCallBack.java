// Stand-in for the skycore library's log callback (the library is not served by any registry).
package com.tata.skycore;

public interface SkyLogcatCallBack {
    void callbackLogsStr(int level, String log);
}
