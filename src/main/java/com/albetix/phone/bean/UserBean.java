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

    // Live room: the socket's viewers carry these too.
    @JSONField(name = "avatar_thumb")
    private String avatarThumb;
    private int level;
    private Vip vip;
    private Car car;
    private Liang liang;

    public String getAvatarThumb() {
        return avatarThumb;
    }

    public void setAvatarThumb(String avatarThumb) {
        this.avatarThumb = avatarThumb;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Vip getVip() {
        return vip;
    }

    public void setVip(Vip vip) {
        this.vip = vip;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public Liang getLiang() {
        return liang;
    }

    public void setLiang(Liang liang) {
        this.liang = liang;
    }

    /** Membership: its type shows as V1, V2... (0 none). */
    public static class Vip {
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /** The mount shown when the user enters a room: its animation (swf) and how long it plays. */
    public static class Car {
        private int id;
        private String swf;
        private float swftime;
        private String words;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSwf() {
            return swf;
        }

        public void setSwf(String swf) {
            this.swf = swf;
        }

        public float getSwftime() {
            return swftime;
        }

        public void setSwftime(float swftime) {
            this.swftime = swftime;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }

    /** A pretty number (liang) the user shows instead of the id. */
    public static class Liang {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
