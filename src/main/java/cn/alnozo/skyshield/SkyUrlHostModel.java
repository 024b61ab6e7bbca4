package cn.alnozo.skyshield;

/**
 * A content source whose host name is derived from the date: "http(s)://www." + the day's or the
 * hour's label + "." + name.
 */
public class SkyUrlHostModel {
    public enum SkyTypeForTime {
        SkyDay, SkyHour
    }

    private final boolean https;
    private final boolean encryption;
    private final String name;
    private final SkyTypeForTime value;

    public SkyUrlHostModel(boolean https, boolean encryption, String name, SkyTypeForTime value) {
        this.https = https;
        this.encryption = encryption;
        this.name = name;
        this.value = value;
    }

    public boolean isHttps() {
        return https;
    }

    public boolean isEncryption() {
        return encryption;
    }

    public String getName() {
        return name;
    }

    public SkyTypeForTime getValue() {
        return value;
    }
}
