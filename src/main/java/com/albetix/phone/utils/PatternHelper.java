package com.albetix.phone.utils;

import android.content.Context;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;

import java.util.List;

/**
 * Rules of the gesture-lock screens. Each validate call sets isOk, isFinish and the message that
 * the screen reads next. The saved pattern is kept per user, under "gesturePwd" + uid.
 */
public class PatternHelper {
    public static final int MIN_SIZE = 4;
    public static final int MAX_TIMES = 5;
    private final Context context;
    private String message;
    private String tmpPwd;
    private int times;
    private boolean isOk;
    private boolean isFinish;

    public PatternHelper(Context context) {
        this.context = context;
    }

    /**
     * Two drawings: a long enough first one is kept and asked for again; a matching second one is
     * saved and finishes; a different one starts over.
     */
    public void validateForSetting(List<Integer> hitList) {
        isOk = false;
        isFinish = false;
        if (hitList == null || hitList.size() < MIN_SIZE) {
            message = context.getString(R.string.pattern_too_short, MIN_SIZE);
            return;
        }
        String pwd = convert(hitList);
        if (tmpPwd == null) {
            tmpPwd = pwd;
            isOk = true;
            message = context.getString(R.string.pattern_draw_again);
        } else if (tmpPwd.equals(pwd)) {
            SpUtil.getInstance().setStringValue(pwdKey(), pwd);
            isOk = true;
            isFinish = true;
            message = context.getString(R.string.pattern_set_success);
        } else {
            tmpPwd = null;
            message = context.getString(R.string.pattern_not_same);
        }
    }

    /**
     * The saved pattern finishes with success; after MAX_TIMES wrong drawings it finishes without.
     */
    public void validateForChecking(List<Integer> hitList) {
        isOk = convert(hitList).equals(getPwd());
        if (isOk) {
            times = 0;
            isFinish = true;
            message = context.getString(R.string.pattern_right);
        } else {
            times++;
            isFinish = times >= MAX_TIMES;
            message = isFinish ? context.getString(R.string.pattern_no_more_tries)
                    : context.getString(R.string.pattern_wrong_times, MAX_TIMES - times);
        }
    }

    /**
     * Checks the current pattern before a new one is set.
     */
    public void validateForUpdate(List<Integer> hitList) {
        isOk = convert(hitList).equals(getPwd());
        isFinish = false;
        message = context.getString(isOk ? R.string.pattern_right : R.string.pattern_wrong);
    }

    public String getMessage() {
        return message;
    }

    public boolean isOk() {
        return isOk;
    }

    public boolean isFinish() {
        return isFinish;
    }

    private String pwdKey() {
        return "gesturePwd" + AppConfig.getInstance().getUserBean().getId();
    }

    private String getPwd() {
        return SpUtil.getInstance().getStringValue(pwdKey());
    }

    private static String convert(List<Integer> hitList) {
        return String.valueOf(hitList);
    }
}
