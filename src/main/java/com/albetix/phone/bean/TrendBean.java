package com.albetix.phone.bean;

/**
 * One cell of the trend grid: the colour of its outcome, whether it was a tie (he), an optional
 * number, and whether it is the newest cell that blinks.
 */
public class TrendBean {
    private final int resId;
    private final boolean he;
    private final String num;
    private final boolean animate;

    public TrendBean(int resId, boolean he, String num, boolean animate) {
        this.resId = resId;
        this.he = he;
        this.num = num;
        this.animate = animate;
    }

    public int getResId() {
        return resId;
    }

    public boolean isHe() {
        return he;
    }

    public String getNum() {
        return num;
    }

    public boolean isAnimate() {
        return animate;
    }
}
