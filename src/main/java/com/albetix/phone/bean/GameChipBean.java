package com.albetix.phone.bean;

/**
 * A chip: an amount to bet, and for a rebet the option (area) it was placed on and by whom.
 */
public class GameChipBean {
    private String area;
    private int amount;
    private String uid;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
