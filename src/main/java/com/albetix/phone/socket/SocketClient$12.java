package com.albetix.phone.socket;

import common.Common;

/**
 * Maps each {@link Common.MsgID} to the case index used when dispatching socket messages.
 */
class SocketClient$12 {

    /**
     * Indexed by MsgID ordinal and sized to the constant count. Any constant left unassigned keeps
     * 0, which matches no case index, so it falls to the default branch.
     */
    static final int[] msgIdSwitchMap = new int[Common.MsgID.values().length];

    static {
        // Each assignment has its own try block. If a constant is absent from MsgID at runtime,
        // the resulting NoSuchFieldError leaves only that slot at 0. Class initialisation does not
        // fail, and the remaining entries are still filled.
        try {
            // Case indices run from 1 to 37 in declaration order. 0 is reserved to mean "no
            // mapping", so numbering must never start at 0.
            msgIdSwitchMap[Common.MsgID.SystemNot.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.AppTopNotice.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.GiveVideoTicket.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.SendMsg.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.StartEndLive.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.LiveConnect.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.LivePK.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.ConnectVideo.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.disconnect.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.kyGame.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.platGame.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.LotteryBet.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.LotteryOpenAward.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.moneyChange.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.LotteryDividend.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.LotteryProfit.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.LotterySync.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.SendContactInfo.ordinal()] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.LotteryBarrage.ordinal()] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.LotteryAward.ordinal()] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.SendGift.ordinal()] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.SendBarrage.ordinal()] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.light.ordinal()] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.changeLive.ordinal()] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.updateVotes.ordinal()] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.CloseLive.ordinal()] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.KickUser.ordinal()] = 27;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.ShutUpUser.ordinal()] = 28;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.stopLive.ordinal()] = 29;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.ResumeUser.ordinal()] = 30;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.setAdmin.ordinal()] = 31;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.BuyGuard.ordinal()] = 32;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.SendRed.ordinal()] = 33;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.requestFans.ordinal()] = 34;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.TranslateContent.ordinal()] = 35;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.lotteryInfo.ordinal()] = 36;
        } catch (NoSuchFieldError e) {
        }
        try {
            msgIdSwitchMap[Common.MsgID.openAward.ordinal()] = 37;
        } catch (NoSuchFieldError e) {
        }
    }
}
