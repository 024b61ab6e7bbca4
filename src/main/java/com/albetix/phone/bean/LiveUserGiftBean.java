package com.albetix.phone.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A viewer as the live room lists it (entrances, fans).
 */
public class LiveUserGiftBean extends UserBean {

    private int vipType;

    @JSONField(name = "vip_type")
    public int getVipType() {
        return vipType;
    }

    @JSONField(name = "vip_type")
    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
