/*
 * Maps a gift message between JSON and Java through fastjson. Most getter and setter pairs carry
 * @JSONField names, so lowercase server keys such as giftid, giftcount and totalcoin fill the
 * camelCase properties. uid, swf, level, avatar and userNiceName have no annotation and use their
 * default property names. liveChatBean is a plain field for the chat line that goes with the gift.
 */
package com.albetix.phone.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A gift sent in the live room (the socket's SendGift "ct", with the sender and its chat line).
 */
public class LiveReceiveGiftBean {

    private String uid;
    private int giftId;
    /**
     * The gif property takes the JSON key "type", not "gif", as the annotations on its getter and
     * setter show.
     */
    private int gif;
    private int giftCount;
    /**
     * totalCoin is a long, so coin totals larger than the int range still fit.
     */
    private long totalCoin;
    private String giftName;
    private String giftIcon;
    private float swfTime;
    private int swfType;
    private String swf;
    private int level;
    /**
     * votes is filled from the key "votestotal", not from "votes".
     */
    private String votes;
    private String avatar;
    private String userNiceName;
    private LiveChatBean liveChatBean;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The same name sits on both getter and setter, so both writing and reading use the key
     * giftid.
     */
    @JSONField(name = "giftid")
    public int getGiftId() {
        return giftId;
    }

    @JSONField(name = "giftid")
    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    @JSONField(name = "type")
    public int getGif() {
        return gif;
    }

    @JSONField(name = "type")
    public void setGif(int gif) {
        this.gif = gif;
    }

    @JSONField(name = "giftcount")
    public int getGiftCount() {
        return giftCount;
    }

    @JSONField(name = "giftcount")
    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    @JSONField(name = "totalcoin")
    public long getTotalCoin() {
        return totalCoin;
    }

    @JSONField(name = "totalcoin")
    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    @JSONField(name = "giftname")
    public String getGiftName() {
        return giftName;
    }

    @JSONField(name = "giftname")
    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    @JSONField(name = "gifticon")
    public String getGiftIcon() {
        return giftIcon;
    }

    @JSONField(name = "gifticon")
    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    /**
     * swftime is held as a float, so fractional values such as 2.5 are kept.
     */
    @JSONField(name = "swftime")
    public float getSwfTime() {
        return swfTime;
    }

    @JSONField(name = "swftime")
    public void setSwfTime(float swfTime) {
        this.swfTime = swfTime;
    }

    @JSONField(name = "swftype")
    public int getSwfType() {
        return swfType;
    }

    @JSONField(name = "swftype")
    public void setSwfType(int swfType) {
        this.swfType = swfType;
    }

    public String getSwf() {
        return swf;
    }

    public void setSwf(String swf) {
        this.swf = swf;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @JSONField(name = "votestotal")
    public String getVotes() {
        return votes;
    }

    @JSONField(name = "votestotal")
    public void setVotes(String votes) {
        this.votes = votes;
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

    public LiveChatBean getLiveChatBean() {
        return liveChatBean;
    }

    public void setLiveChatBean(LiveChatBean liveChatBean) {
        this.liveChatBean = liveChatBean;
    }
}
