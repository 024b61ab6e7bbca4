package com.albetix.phone.gamecenter;

/**
 * What the screen's header shows of the current round: the game's name and logo, the label of the
 * last drawn issue and the user's balance in coins.
 */
public class GameInfoBean {
    public String gameName;
    public String logo;
    public String lastResult;
    public String balance;
}
