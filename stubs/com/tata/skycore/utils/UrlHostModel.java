// Stand-in for the skycore library's time-derived content host: prefix + date label + "." + name.
package com.tata.skycore.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UrlHostModel {
    public final String prefix;
    public final String name;
    /** 1: the host changes daily, 2: hourly. */
    public final int type;

    /** encryption is not read: the stand-in's fetch takes content as plain text. */
    public UrlHostModel(String prefix, boolean encryption, String name, int type) {
        this.prefix = prefix;
        this.name = name;
        this.type = type;
    }

    /** The host in force now, e.g. "http://www.20261217.app". */
    public String host() {
        String label = new SimpleDateFormat(type == 1 ? "yyyyMMdd" : "yyyyMMddHH", Locale.US).format(new Date());
        return prefix + label + "." + name;
    }
}
