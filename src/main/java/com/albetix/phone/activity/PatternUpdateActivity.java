/*
 * Runs a two-step lock-pattern change: the user first redraws the current pattern, then draws a
 * new one. When a pattern is completed, the activity asks PatternHelper to validate it for the
 * current mode, then colours the locker, the indicator and the message from the helper's isOk and
 * getMessage. When the pattern is cleared, the helper's last verdict decides the next step: a
 * passed check moves verify mode to setting mode, and in setting mode the activity closes once the
 * helper reports isFinish. The helper holds the state shared by these callbacks, and every read
 * refers to its most recent validation.
 */
package com.albetix.phone.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternIndicatorView;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.albetix.phone.R;
import com.albetix.phone.utils.PatternHelper;
import com.albetix.phone.utils.WordUtil;

import java.util.List;

public class PatternUpdateActivity extends AbsActivity {
    private static final int MODE_VERIFY =0;
    private static final int MODE_SETTING =1;
    private PatternIndicatorView patternIndicatorView;
    private PatternLockerView patternLockerView;
    private TextView textMsg;
    PatternHelper patternHelper = null;
    /**
     * Starts in verify mode; only finishIfNeeded changes it, to setting mode, and nothing moves it
     * back.
     */
    private int mode=MODE_VERIFY;


    @Override
    public int getLayoutId() {
        return R.layout.activity_patternupdate;
    }

    @Override
    public void main() {
        setTitle(WordUtil.getString(R.string.activity_patterncheck_title));
        patternIndicatorView = findViewById(R.id.patternIndicatorView);
        patternLockerView = findViewById(R.id.patternLockerView);
        textMsg = findViewById(R.id.textMsg);


        patternLockerView.setOnPatternChangedListener(new OnPatternChangeListener() {
           /**
            * Call back when drawing a pattern starts.
            *
            * @param view
            */
           @Override
           public void onStart(@NonNull PatternLockerView view) {
           }

           /**
            * Call back when pattern points changes.
            *
            * @param view
            * @param progress
            */
           @Override
           public void onChange(@NonNull PatternLockerView view, @NonNull List<Integer> progress) {

           }

           /**
            * Call back when a complete pattern built.
            *
            * @param view
            * @param pattern
            */
           @Override
           public void onComplete(@NonNull PatternLockerView view, @NonNull List<Integer> pattern) {
               // isError is the negation of the helper's verdict, so it is true exactly when
               // validation failed. That value drives both the locker view and the indicator.
               boolean isError = !isPatternOk(pattern);
               view.updateStatus(isError);
               patternIndicatorView.updateState(pattern, isError);

               // Must run after isPatternOk, because the message and colour are read from the
               // helper state that validation just set.
               updateMsg();
           }

           /**
            * Call back when pattern points cleared.
            *
            * @param view
            */
           @Override
           public void onClear(@NonNull PatternLockerView view) {
               // Acts on whatever verdict the helper holds from its last validation; a failed one
               // leaves mode and screen unchanged.
               finishIfNeeded();
           }
        });

        textMsg.setText(R.string.activity_patternsettings_verify);
        patternHelper = new PatternHelper(getApplicationContext());
    }

    private boolean isPatternOk(List<Integer> pattern) {

        if(mode == MODE_VERIFY) {
            patternHelper.validateForUpdate(pattern);
        } else {
            patternHelper.validateForSetting(pattern);
        }
        return patternHelper.isOk();
    }

    private void updateMsg() {

        textMsg.setText(patternHelper.getMessage());

        textMsg.setTextColor(patternHelper.isOk() ? ContextCompat.getColor(this, R.color.colorPrimary) :
                ContextCompat.getColor(this, R.color.colorAccent));
    }

    /**
     * A passed check in verify mode only switches to setting mode and clears the indicator. In
     * setting mode a passed pattern closes the screen only when the helper also reports isFinish,
     * so a pattern that is ok but not finished keeps the user drawing.
     */
    private void finishIfNeeded() {
        if(patternHelper.isOk()) {
             if(mode == MODE_VERIFY) {
                 mode =MODE_SETTING;
                 textMsg.setText(R.string.activity_patternsettings_title);
                 patternIndicatorView.updateState(null, false);

             } else if(mode == MODE_SETTING && patternHelper.isFinish()) {
                 finish();
             }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the back key, marking it handled without calling super, so back never
        // leaves this screen; other keys report false.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
