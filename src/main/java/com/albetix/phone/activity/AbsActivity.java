/*
 * Gives each screen a fixed setup order in onCreate: register with ActivityUtils, set the content,
 * style the status bar, hook up the back button, and only then call the subclass's main(), so
 * main() can already find its views. onDestroy undoes the registration.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.albetix.phone.R;
import com.albetix.phone.utils.ActivityUtils;

/**
 * Base of the app's screens: shows mBinding's root when a subclass set it before onCreate, else
 * getLayoutId(); styles the status bar; wires the title bar's back button; then runs main().
 */
public abstract class AbsActivity extends AppCompatActivity {
    protected Context mContext;
    protected Bundle mSavedInstanceState;
    /**
     * When a subclass sets this before this onCreate runs, it takes the place of getLayoutId(),
     * which is then never called.
     */
    protected ViewBinding mBinding;

    public abstract int getLayoutId();

    public abstract void main();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mSavedInstanceState = savedInstanceState;
        ActivityUtils.getInstance().addActivity(this);
        if (mBinding != null) {
            setContentView(mBinding.getRoot());
        } else {
            setContentView(getLayoutId());
        }
        setStatusBar();
        View back = findViewById(R.id.btn_back);
        // Layouts without btn_back just get no back handler.
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
        main();
    }

    public void setTitle(String title) {
        TextView titleView = findViewById(R.id.titleView);
        // Expects titleView in the layout; without it findViewById returns null and this line
        // throws.
        titleView.setText(title);
    }

    public boolean isStatusBarWhite() {
        return false;
    }

    /** A white bar with dark icons when isStatusBarWhite(), else a black one. */
    public void setStatusBar() {
        View decor = getWindow().getDecorView();
        // Keeps the current flags so that only the light-status-bar bit is switched on or off.
        int flags = decor.getSystemUiVisibility();
        if (isStatusBarWhite()) {
            getWindow().setStatusBarColor(Color.WHITE);
            decor.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().setStatusBarColor(Color.BLACK);
            decor.setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
