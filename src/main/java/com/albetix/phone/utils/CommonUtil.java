package com.albetix.phone.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class CommonUtil {

    /**
     * Shakes the view once: it scales down to scaleSmall and up to scaleLarge while it rocks by
     * shakeDegrees either way, then comes back to rest, over duration ms.
     */
    public static void startShakeByPropertyAnim(View view, float scaleSmall, float scaleLarge, float shakeDegrees, long duration) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, scaleSmall, scaleLarge, scaleLarge, scaleLarge, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, scaleSmall, scaleLarge, scaleLarge, scaleLarge, 1f);
        PropertyValuesHolder rotate = PropertyValuesHolder.ofFloat(View.ROTATION, 0f, -shakeDegrees, shakeDegrees, -shakeDegrees, shakeDegrees, 0f);
        ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate).setDuration(duration).start();
    }
}
