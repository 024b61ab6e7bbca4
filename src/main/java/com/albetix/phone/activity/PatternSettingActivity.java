/*
 * Lets the signed-in user draw a new unlock pattern. onCheckStart opens it only while the user's
 * isFirstMine flag is set, and main clears that flag at once, so the ignore link appears only on
 * that first showing. Each completed pattern goes to PatternHelper.validateForSetting. When the
 * helper reports setup finished, the user's lock flag is switched on and the screen closes with
 * RESULT_OK.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.github.ihsg.patternlocker.OnPatternChangeListener;
import com.github.ihsg.patternlocker.PatternIndicatorView;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.utils.PatternHelper;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.List;

public class PatternSettingActivity extends AbsActivity {
    PatternHelper patternHelper;
    private PatternIndicatorView patternIndicatorView;
    private PatternLockerView patternLockerView;
    private TextView textMsg;
    private TextView tvIgnore;

    public static void onCheckStart(Context context) {
        // The flag defaults to true, so a user with no stored value is prompted; a loaded user
        // bean is required.
        if (SpUtil.getInstance().getBooleanValue("isFirstMine" + AppConfig.getInstance().getUserBean().getId(), true)) {
            Intent intent = new Intent(context, PatternSettingActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void main() {
        setTitle(WordUtil.getString(R.string.activity_patternsettings_title));
        tvIgnore = findViewById(R.id.tvIgnore);
        //每次提醒弹框 首次才能忽略
        if (SpUtil.getInstance().getBooleanValue("isFirstMine" + AppConfig.getInstance().getUserBean().getId(), true)) {
            tvIgnore.setVisibility(View.VISIBLE);
            tvIgnore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PatternSettingActivity.this.finish();
                }
            });
        }
        // Cleared right after it is read, so any later opening of this screen hides the ignore
        // link.
        SpUtil.getInstance().setBooleanValue("isFirstMine" + AppConfig.getInstance().getUserBean().getId(), false);
        patternIndicatorView = super.findViewById(R.id.patternIndicatorView);
        patternLockerView = super.findViewById(R.id.patternLockerView);
        textMsg = super.findViewById(R.id.textMsg);
        patternLockerView.setOnPatternChangedListener(new OnPatternChangeListener() {
            @Override
            public void onStart(@NonNull PatternLockerView view) {

            }

            @Override
            public void onChange(@NonNull PatternLockerView view, @NonNull List<Integer> hitList) {

            }

            @Override
            public void onComplete(@NonNull PatternLockerView view, @NonNull List<Integer> hitList) {
                // Same flow as the checking screen: validate, mark the locker and the indicator,
                // then show the helper's message.
                boolean isError = !PatternSettingActivity.this.isPatternOk(hitList);
                view.updateStatus(isError);
                patternIndicatorView.updateState(hitList, isError);
                PatternSettingActivity.this.updateMsg();
            }

            @Override
            public void onClear(@NonNull PatternLockerView view) {
                PatternSettingActivity.this.finishIfNeeded();
            }
        });
        textMsg.setText(R.string.activity_patternsettings_pattern);
        patternHelper = new PatternHelper(getApplicationContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_patternsetting;
    }

    private boolean isPatternOk(List<Integer> hitList) {
        // validateForSetting records the helper state that isOk, getMessage and isFinish read
        // afterwards.
        patternHelper.validateForSetting(hitList);
        return patternHelper.isOk();
    }

    private void updateMsg() {
        textMsg.setText(patternHelper.getMessage());
        // Success shows in colorAccent, errors in pk_red.
        textMsg.setTextColor((patternHelper.isOk()) ? ContextCompat.getColor(this, R.color.colorAccent) : ContextCompat.getColor(this, R.color.pk_red));
    }

    private void finishIfNeeded() {
        // The lock flag is written only when the helper reports finished; leaving through ignore
        // or back sets no lock and leaves the result unset.
        if (patternHelper.isFinish()) {
            SpUtil.getInstance().setBooleanValue("setLock" + AppConfig.getInstance().getUserBean().getId(), true);
            setResult(RESULT_OK);
            finish();
        }
    }
}
