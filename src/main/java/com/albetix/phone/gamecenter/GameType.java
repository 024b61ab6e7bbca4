package com.albetix.phone.gamecenter;

/**
 * The old-style games, each with the server's lotteryType code.
 */
public enum GameType {
    BACAARAT("28"),
    WHEEL("29"),
    DRAGON_TIGER("7"),
    NIUNIU("8"),
    JINHUA("10"),
    ONE_CAR("14"),
    SHISHI("6"),
    SHISHI_THREE("11"),
    MARK_SIX("30"),
    MARK_SIX_MC("31"),
    MARK_SIX_HK("32"),
    SIC_BO("26"),
    SIC_BO_THREE("27");

    public final String type;

    GameType(String type) {
        this.type = type;
    }
}
