/*
 * Holds one bet record as plain fields set and read through getters and setters. The per-option
 * breakdown sits in a nested BetRecordBean2DetailBean.
 */
package com.albetix.phone.bean;

/**
 * One row of the user's bet records.
 */
public class BetRecordBean2 {
    private String issue;
    private String name;
    /**
     * The amount, status and winnings are all kept as strings, so callers parse or compare them as
     * text.
     */
    private String money;
    private String status;
    private String win;
    /**
     * Carries the parallel way and money lists of this bet; a default of null remains until it is
     * set.
     */
    private BetRecordBean2DetailBean detail;

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWin() {
        return win;
    }

    public void setWin(String win) {
        this.win = win;
    }

    public BetRecordBean2DetailBean getDetail() {
        return detail;
    }

    public void setDetail(BetRecordBean2DetailBean detail) {
        this.detail = detail;
    }
}
