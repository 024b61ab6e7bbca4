/*
 * Holds one guard purchase notice: the buyer's uid and name, a vote total as a string, and two
 * ints for the number and kind of guard. The class has only getters and setters, with no checks.
 */
package com.albetix.phone.bean;

/**
 * A viewer bought a guard for the anchor.
 */
public class LiveBuyGuardMsgBean {

    private String uid;
    private String userName;
    /**
     * Kept as a string, so it is shown as text rather than summed.
     */
    private String votes;
    private int guardNum;
    /**
     * An unset guardType reads as 0; its other values are not defined here.
     */
    private int guardType;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVotes() {
        return votes;
    }

    public void setVotes(String votes) {
        this.votes = votes;
    }

    public int getGuardNum() {
        return guardNum;
    }

    public void setGuardNum(int guardNum) {
        this.guardNum = guardNum;
    }

    public int getGuardType() {
        return guardType;
    }

    public void setGuardType(int guardType) {
        this.guardType = guardType;
    }
}
