/*
 * Carries one chat line's text and its sender's attributes. The type code selects how the line is
 * treated, as listed in the class comment. The other fields give the sender's level, vip and guard
 * kinds, and whether the sender is the anchor or a manager. Nothing is checked. Unset ints read as
 * 0, booleans as false and strings as null.
 */
package com.albetix.phone.bean;

/**
 * One line of the live room chat: its type tells a chat line (0), a system line (1, 12), a gift (2), an entrance (3), a co-host notice (4) and a red packet (5).
 */
public class LiveChatBean {

    private String id;
    private String userNiceName;
    private String content;
    private String liangName;
    private String king_icon;
    private String lang;
    private int level;
    private int heart;
    /**
     * Because an unset int is 0, a bean whose type was never set reads as an ordinary chat line.
     */
    private int type;
    /**
     * vipType and guardType are raw int codes; their values are not defined in this class.
     */
    private int vipType;
    private int guardType;
    /**
     * anchor and manager are independent flags, and both can be true at once.
     */
    private boolean anchor;
    private boolean manager;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLiangName() {
        return liangName;
    }

    public void setLiangName(String liangName) {
        this.liangName = liangName;
    }

    public String getKing_icon() {
        return king_icon;
    }

    public void setKing_icon(String king_icon) {
        this.king_icon = king_icon;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getGuardType() {
        return guardType;
    }

    public void setGuardType(int guardType) {
        this.guardType = guardType;
    }

    /**
     * The boolean accessors use the is prefix, so tools that read properties from accessors see
     * the names anchor and manager.
     */
    public boolean isAnchor() {
        return anchor;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public boolean isManager() {
        return manager;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }
}
