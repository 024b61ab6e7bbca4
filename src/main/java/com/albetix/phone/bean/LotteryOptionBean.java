package com.albetix.phone.bean;

/**
 * One betting option of a game: its shown title, the server's key for it (st), its odds and the
 * group it is laid out with.
 */
public class LotteryOptionBean {
    public boolean isSelected;
    private String title;
    private String st;
    private String odds;
    private String group;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getOdds() {
        return odds;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
