package com.albetix.phone.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that, on its first page, can take a horizontal drag past an edge for itself: with
 * the left flag on, a drag toward the previous page (finger moving right) fires onEdgeTouchLeft;
 * with the right flag on, a drag toward the next page fires onEdgeTouchRight and does not page.
 * Each such gesture fires once and is consumed until it ends. Elsewhere it pages as usual.
 */
public class InterceptorViewPager extends ViewPager {

    public interface OnEdgeTouchListener {
        void onEdgeTouchLeft();

        void onEdgeTouchRight();
    }

    private final int mTouchSlop;
    private boolean mInterceptorPage1Left;
    private boolean mInterceptorPage1Right;
    private OnEdgeTouchListener mOnEdgeTouchListener;
    private float mDownX;
    private float mDownY;
    private boolean mEdgeDrag;

    public InterceptorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setInterceptorPage1Left(Boolean interceptorPage1Left) {
        mInterceptorPage1Left = interceptorPage1Left;
    }

    public void setInterceptorPage1Right(Boolean interceptorPage1Right) {
        mInterceptorPage1Right = interceptorPage1Right;
    }

    public void setOnEdgeTouchListener(OnEdgeTouchListener onEdgeTouchListener) {
        mOnEdgeTouchListener = onEdgeTouchListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return edgeDrag(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return edgeDrag(ev) || super.onTouchEvent(ev);
    }

    private boolean edgeDrag(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mEdgeDrag = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mEdgeDrag) {
                    return true;
                }
                float dx = ev.getX() - mDownX;
                if (getCurrentItem() != 0 || Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(ev.getY() - mDownY)
                        || !(dx > 0 ? mInterceptorPage1Left : mInterceptorPage1Right)) {
                    return false;
                }
                mEdgeDrag = true;
                if (mOnEdgeTouchListener != null) {
                    if (dx > 0) {
                        mOnEdgeTouchListener.onEdgeTouchLeft();
                    } else {
                        mOnEdgeTouchListener.onEdgeTouchRight();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean consumed = mEdgeDrag;
                mEdgeDrag = false;
                return consumed;
            default:
                return mEdgeDrag;
        }
    }
}
