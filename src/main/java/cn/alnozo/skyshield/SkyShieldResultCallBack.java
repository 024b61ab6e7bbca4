package cn.alnozo.skyshield;

/**
 * Receives a code to compare against SkyShield's SKY_RESULT_ constants, plus a message.
 */
public interface SkyShieldResultCallBack {
    public void onResult(int code, String msg);
}
