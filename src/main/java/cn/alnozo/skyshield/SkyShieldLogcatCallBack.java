package cn.alnozo.skyshield;

/**
 * Progress log of the SDK. Level 2 is plain text; lines of level 1 and below arrive decoded.
 */
public interface SkyShieldLogcatCallBack {
    public void callbackLogsStr(int level, String log);
}
