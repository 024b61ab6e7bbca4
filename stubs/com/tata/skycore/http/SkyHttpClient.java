// Stand-in for the skycore library's HTTP client settings: the timeout, in ms, of every content-source fetch.
package com.tata.skycore.http;

public class SkyHttpClient {
    public static int timeOutNum;
}
