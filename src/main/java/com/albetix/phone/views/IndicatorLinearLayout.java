/*
 * setTabs rebuilds one equal-width TextView per title and registers a page listener, so every page
 * change, including a swipe, calls select. select recolours the titles, records mSelected and
 * invalidates. dispatchDraw then paints the bar under that child, on top of the children. setTabs
 * must run before any tab exists or any bar is drawn.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.albetix.phone.R;

import java.util.List;

/**
 * A strip of tab titles kept in step with a ViewPager, with a bar under the selected tab. A tab
 * click goes to the OnTabClickListener when one is set, else it pages the pager.
 */
public class IndicatorLinearLayout extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    private final Paint mIndicatorPaint = new Paint();
    private OnTabClickListener mOnTabClickListener;
    private int mSelected;

    public IndicatorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mIndicatorPaint.setColor(ContextCompat.getColor(context, R.color.home_tab_selected));
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        mOnTabClickListener = onTabClickListener;
    }

    public void setTabs(List<String> titles, ViewPager viewPager) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            // i is copied into an effectively final local so each click lambda keeps its own
            // index.
            int index = i;
            tab.setOnClickListener(v -> {
                if (mOnTabClickListener != null) {
                    mOnTabClickListener.onTabClick(index);
                } else {
                    viewPager.setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 splits the width equally, e.g. three tabs in 300 px get 100 px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // onPageSelected fires only on later changes, so the current page is selected here once.
        select(viewPager.getCurrentItem());
    }

    private void select(int index) {
        mSelected = index;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    i == index ? R.color.home_tab_selected : R.color.home_tab_normal));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With no child at mSelected, such as before setTabs, getChildAt returns null and no bar
        // is drawn.
        View tab = getChildAt(mSelected);
        if (tab != null) {
            // The bar is 6 px tall at the bottom edge and spans the selected tab. With height 48
            // it covers y 42 to 48.
            canvas.drawRect(tab.getLeft(), getHeight() - 6, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
