package com.albetix.phone.bean;

import java.util.List;

/**
 * The options (way) of one bet and the amount on each (money), as parallel lists.
 */
public class BetRecordBean2DetailBean {
    private List<String> way;
    private List<String> money;

    public List<String> getWay() {
        return way;
    }

    public void setWay(List<String> way) {
        this.way = way;
    }

    public List<String> getMoney() {
        return money;
    }

    public void setMoney(List<String> money) {
        this.money = money;
    }
}
