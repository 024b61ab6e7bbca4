package com.albetix.phone.bean;

/**
 * A reward item of a task: type "car", "vip", "flow" or "flow_kp" (flow rate), with its name, duration or amount.
 */
public class RewardDetailItemBean {
    private String type;
    private String name;
    private String duration;
    private String amount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
