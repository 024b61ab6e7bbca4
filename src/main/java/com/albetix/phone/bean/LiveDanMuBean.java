/*
 * Holds one barrage line as plain fields: the sender's uid, level, avatar and name, the text, and
 * a vote total. Access goes through getters and setters only, with no checks.
 */
package com.albetix.phone.bean;

/**
 * A barrage (bullet comment) line flying over the live video.
 */
public class LiveDanMuBean {

    private String uid;
    /**
     * The level is an int, and an unset level reads as 0.
     */
    private int level;
    private String content;
    private String avatar;
    private String userNiceName;
    /**
     * The vote total is kept as a string, so it is shown as text rather than summed.
     */
    private String votes;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }
}
