package com.albetix.phone.bean;

/**
 * A game banner: its image, the game platform and the game kind within it.
 */
public class AdConfigBean {
    private String src;
    private String plat;
    private String kindID;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getKindID() {
        return kindID;
    }

    public void setKindID(String kindID) {
        this.kindID = kindID;
    }
}
