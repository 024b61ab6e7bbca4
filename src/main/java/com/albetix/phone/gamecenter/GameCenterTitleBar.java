/*
 * Inflates the title bar's binding into this frame, gives seven views one click listener, and
 * routes each tap by view id to a ClickCallback method. The three record tabs mark themselves
 * selected before the callback runs, so at most one of them looks chosen. The other views only
 * forward the tap.
 */
package com.albetix.phone.gamecenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.albetix.phone.R;
import com.albetix.phone.databinding.ViewGameCenterTitleBarBinding;

/**
 * The game screen's title bar: three tabs (trend, bet records, draw records), play rules, the
 * user's bet history, the game picker and close. Taps go to mCallback.
 */
public class GameCenterTitleBar extends FrameLayout {

    public interface ClickCallback {
        void onZSTClick();

        void onTZJLClick();

        void onKJJLClick();

        void onWFSMClick();

        void onloLSTZClick();

        void onOpenNewGame();

        void onGameCenterClick();

        void onClose();
    }

    /**
     * Public and set from outside. While it is null, taps do nothing, and the selected tab does
     * not change either.
     */
    public ClickCallback mCallback;
    private final ViewGameCenterTitleBarBinding mBinding;

    public GameCenterTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBinding = ViewGameCenterTitleBarBinding.inflate(LayoutInflater.from(context), this, true);
        View[] buttons = {mBinding.loZST, mBinding.loTZJL, mBinding.loKJJL, mBinding.loWFSM, mBinding.loLSTZ,
                mBinding.tvGameCenter, mBinding.tvClose};
        for (View button : buttons) {
            button.setOnClickListener(this::onClick);
        }
    }

    public ViewGameCenterTitleBarBinding getBinding() {
        return mBinding;
    }

    /** Marks the trend tab as the open one. */
    public void openZst() {
        // Changes only the selection; no callback is called.
        selectTab(mBinding.loZST);
    }

    /**
     * Selects the given tab and clears the other two. Any view other than the three tabs clears
     * all of them.
     */
    private void selectTab(View tab) {
        mBinding.loZST.setSelected(tab == mBinding.loZST);
        mBinding.loTZJL.setSelected(tab == mBinding.loTZJL);
        mBinding.loKJJL.setSelected(tab == mBinding.loKJJL);
    }

    private void onClick(View v) {
        if (mCallback == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.loZST) {
            selectTab(v);
            mCallback.onZSTClick();
        } else if (id == R.id.loTZJL) {
            selectTab(v);
            mCallback.onTZJLClick();
        } else if (id == R.id.loKJJL) {
            selectTab(v);
            mCallback.onKJJLClick();
        } else if (id == R.id.loWFSM) {
            mCallback.onWFSMClick();
        } else if (id == R.id.loLSTZ) {
            mCallback.onloLSTZClick();
        } else if (id == R.id.tvGameCenter) {
            mCallback.onGameCenterClick();
        } else {
            // Reached only by tvClose, the one registered view left.
            mCallback.onClose();
        }
    }
}
