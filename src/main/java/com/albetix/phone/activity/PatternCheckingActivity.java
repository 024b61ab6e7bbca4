/*
 * Locks the app behind a drawn pattern. PatternHelper checks each completed pattern. Once the
 * helper reports the check finished, a correct pattern closes the screen. A failed check or the
 * forgot-password link turns off this user's lock and logs out. The back key is swallowed, so the
 * screen can only be left through one of these outcomes.
 */
package com.albetix.phone.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternIndicatorView;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.PatternHelper;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PatternCheckingActivity extends AbsActivity {
    private PatternIndicatorView patternIndicatorView;
    private PatternLockerView patternLockerView;
    private TextView textMsg;
    private TextView tvForgetPw;
    PatternHelper patternHelper = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_patternchecking;
    }

    @Override
    public void main() {
        setTitle(WordUtil.getString(R.string.activity_patterncheck_title));
        findViewById(R.id.btn_back).setVisibility(View.GONE);
        patternIndicatorView = super.findViewById(R.id.patternIndicatorView);
        patternLockerView = super.findViewById(R.id.patternLockerView);
        textMsg = super.findViewById(R.id.textMsg);

        tvForgetPw = findViewById(R.id.tvForgetPw);
        tvForgetPw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgetting the pattern removes this user's lock and marks the setup prompt to
                // show again, both keyed by the user id, then logs out; a loaded user bean is
                // required.
                SpUtil.getInstance().setBooleanValue("setLock" + AppConfig.getInstance().getUserBean().getId(), false);
                SpUtil.getInstance().setBooleanValue("isFirstMine" + AppConfig.getInstance().getUserBean().getId(), true);

                logout();
            }
        });

        patternLockerView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(@NonNull PatternLockerView view) {

            }

            @Override
            public void onChange(@NonNull PatternLockerView view, @NonNull List<Integer> hitList) {

            }

            @Override
            public void onComplete(@NonNull PatternLockerView view, @NonNull List<Integer> hitList) {
                // The validation result drives the locker, the indicator and the message in that
                // order; updateMsg reads the same helper state that isPatternOk has just set.
                boolean isError = !PatternCheckingActivity.this.isPatternOk(hitList);
                view.updateStatus(isError);
                patternIndicatorView.updateState(hitList, isError);
                PatternCheckingActivity.this.updateMsg();
            }

            @Override
            public void onClear(@NonNull PatternLockerView view) {
                // Whether to finish is decided only when the drawn pattern is cleared, not when it
                // is completed.
                PatternCheckingActivity.this.finishIfNeeded();
            }
        });
        textMsg.setText(R.string.activity_patternsettings_verify);
        patternHelper = new PatternHelper(getApplicationContext());
    }

    private boolean isPatternOk(List<Integer> hitList) {
        // validateForChecking updates the helper's state, which isOk, getMessage and isFinish then
        // read.
        patternHelper.validateForChecking(hitList);
        return patternHelper.isOk();
    }

    private void updateMsg() {
        textMsg.setText(patternHelper.getMessage());
        // A correct pattern shows in colorPrimary, an error in colorAccent.
        textMsg.setTextColor(patternHelper.isOk() ? ContextCompat.getColor(this, R.color.colorPrimary) : ContextCompat.getColor(this, R.color.colorAccent));
    }

    private void finishIfNeeded() {
        // Nothing happens until the helper reports finished; a failure is then handled like
        // forgot-password.
        if (patternHelper.isFinish()) {
            if (patternHelper.isOk()) {
                finish();
                MyApplicationAssistant.getInstance().firstEnterAPP = false;
            } else {
                SpUtil.getInstance().setBooleanValue("setLock" + AppConfig.getInstance().getUserBean().getId(), false);
                SpUtil.getInstance().setBooleanValue("isFirstMine" + AppConfig.getInstance().getUserBean().getId(), true);

                logout();
            }
        }
    }

    private void logout() {
        // The login screen opens and this screen closes only once clearLoginInfo calls back.
        AppConfig.getInstance().clearLoginInfo(mContext, new CommonCallback<Boolean>() {
            @Override
            public void callback(Boolean aBoolean) {
                MobclickAgent.onProfileSignOff();
                LoginActivity.forward();
                MyApplicationAssistant.getInstance().firstEnterAPP = false;
                PatternCheckingActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true so it is consumed; every other key returns false without reaching the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return false;
    }
}
