/*
 * Adds nothing to IndicatorLinearLayout; it only passes the inflation constructor through.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home's tab strip (layout_home_new_tab).
 */
public class HomeTabLayout extends IndicatorLinearLayout {

    public HomeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
