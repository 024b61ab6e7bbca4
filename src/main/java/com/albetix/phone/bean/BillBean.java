package com.albetix.phone.bean;

/**
 * One record of the bill ledger: what it was for, the amount in coins and when, in epoch seconds.
 */
public class BillBean {
    private String id;
    private String action;
    private String coin;
    private long addtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }
}
