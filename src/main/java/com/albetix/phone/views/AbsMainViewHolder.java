package com.albetix.phone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A piece of a main screen: inflates getLayoutId() for its parent (without attaching it) and calls
 * init(); the caller adds getContentView() where it belongs.
 */
public abstract class AbsMainViewHolder {
    protected Context mContext;
    protected View mContentView;

    public AbsMainViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        init();
    }

    protected abstract int getLayoutId();

    public abstract void init();

    public <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public View getContentView() {
        return mContentView;
    }

    public void onResume() {
    }
}
