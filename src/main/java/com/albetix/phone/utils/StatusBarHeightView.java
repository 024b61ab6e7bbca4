package com.albetix.phone.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spacer as tall as the system status bar, so content below it is not covered.
 */
public class StatusBarHeightView extends View {

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }
}
