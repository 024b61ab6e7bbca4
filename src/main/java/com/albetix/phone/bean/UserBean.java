package com.albetix.phone.bean;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * The logged-in user as the login service returns it; the coin balance is a string, and
 * region_exchange_info holds the local currency's rate and name.
 */
public class UserBean {
    private String id;
    @JSONField(name = "user_nicename")
    private String userNiceName;
    private String avatar;
    private String coin;
    private JSONObject region_exchange_info;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public JSONObject getRegion_exchange_info() {
        return region_exchange_info;
    }

    public void setRegion_exchange_info(JSONObject region_exchange_info) {
        this.region_exchange_info = region_exchange_info;
    }
}
