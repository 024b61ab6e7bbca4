// Stand-in for the skycore library's network time: asks the NTP servers in turn over UDP with commons-net.
// The system property "skycore.ntp.servers" (comma-separated host[:port]) replaces the configured servers,
// so that runs and tests point it at this machine.
package com.tata.skycore.time;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class NTPTimeManager {
    /** true: network time = local time + the NTP clock offset; false: the server's transmit time. */
    public static boolean enableTime2;
    private static NTPTimeManager instance;
    private List<String> servers = new ArrayList<>();

    public interface NTPTimeCallback {
        void onComplete(int code, Long timeMs, double accuracy, String msg);
    }

    public static synchronized NTPTimeManager getInstance(Context context) {
        if (instance == null) instance = new NTPTimeManager();
        return instance;
    }

    public void setCustomNTPServers(List<String> servers) {
        this.servers = new ArrayList<>(servers);
    }

    /** Calls back once, off the main thread: code 0 with the network time in ms and the round trip in ms. */
    public void getNetworkTime(NTPTimeCallback callback) {
        String setting = System.getProperty("skycore.ntp.servers");
        List<String> list = setting != null ? Arrays.asList(setting.split(",")) : servers;
        Thread t = new Thread(() -> {
            NTPUDPClient client = new NTPUDPClient();
            client.setDefaultTimeout(3000);
            for (String s : list) {
                String[] hp = s.trim().split(":");
                try {
                    TimeInfo info = client.getTime(InetAddress.getByName(hp[0]),
                            hp.length > 1 ? Integer.parseInt(hp[1]) : 123);
                    info.computeDetails();
                    long time = enableTime2 && info.getOffset() != null ? System.currentTimeMillis() + info.getOffset()
                            : info.getMessage().getTransmitTimeStamp().getTime();
                    callback.onComplete(0, time, info.getDelay() != null ? info.getDelay() : 0, s);
                    return;
                } catch (Exception e) {
                    // next server
                } finally {
                    client.close();
                }
            }
            callback.onComplete(1, null, 0, "no NTP server answered");
        }, "skycore-ntp");
        t.setDaemon(true);
        t.start();
    }
}
