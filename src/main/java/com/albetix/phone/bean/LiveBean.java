/*
 * Holds one live room card as plain fields with getters and setters and no checks. Counts and
 * flags such as nums and isvideo are kept as strings. Callers therefore compare them as text, for
 * example isvideo against "1". The snake_case fields have accessors named after them as they
 * stand.
 */
package com.albetix.phone.bean;

/**
 * A live room of the home feed. type: 0 none, 1 password, 2 paid, 3 timed; isvideo "1" is a recording.
 */
public class LiveBean {
    private String thumb;
    private String userNiceName;
    private String title;
    /**
     * The viewer count is a string, shown as given rather than computed.
     */
    private String nums;
    private boolean have_red_envelope;
    private String isvideo;
    private String live_region;
    private String live_region_icon;
    /**
     * An unset type reads as 0, which is the "none" case in the class comment.
     */
    private int type;
    private String lottery_name;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUserNiceName() {
        return userNiceName;
    }

    public void setUserNiceName(String userNiceName) {
        this.userNiceName = userNiceName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    /**
     * The boolean getter uses the is prefix, so tools that read properties from accessors see the
     * name have_red_envelope.
     */
    public boolean isHave_red_envelope() {
        return have_red_envelope;
    }

    public void setHave_red_envelope(boolean have_red_envelope) {
        this.have_red_envelope = have_red_envelope;
    }

    public String getIsvideo() {
        return isvideo;
    }

    public void setIsvideo(String isvideo) {
        this.isvideo = isvideo;
    }

    public String getLive_region() {
        return live_region;
    }

    public void setLive_region(String live_region) {
        this.live_region = live_region;
    }

    public String getLive_region_icon() {
        return live_region_icon;
    }

    public void setLive_region_icon(String live_region_icon) {
        this.live_region_icon = live_region_icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLottery_name() {
        return lottery_name;
    }

    public void setLottery_name(String lottery_name) {
        this.lottery_name = lottery_name;
    }
}
