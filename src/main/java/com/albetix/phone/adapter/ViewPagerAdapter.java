/*
 * Serves a fixed list of pre-built views to a ViewPager. instantiateItem adds the view for a
 * position to the container and returns that view as the page key. destroyItem removes it, and
 * isViewFromObject matches by identity.
 */
package com.albetix.phone.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * A pager over a fixed list of ready-made page views.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final List<View> mViews;

    public ViewPagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViews.get(position);
        // The same view objects are re-added every time, so a view must have no other parent when
        // its page is created, or addView throws.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because the key that instantiateItem returned is the view
        // itself.
        return view == object;
    }
}
