// Stand-in for the skycore library's generic callback (the library is not served by any registry).
package com.tata.skycore;

public interface SkyCommonCallback {
    void callback(Object arg);
}
