package com.renvario.statisticslib.utils;

import android.content.Context;

public class ScreenUtil {

    /**
     * dp to whole pixels at the context's density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
