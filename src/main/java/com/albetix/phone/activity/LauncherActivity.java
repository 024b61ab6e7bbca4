package com.albetix.phone.activity;

import android.content.Intent;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.http.ListDomainSort;
import com.albetix.phone.utils.WordUtil;

/**
 * The launcher: picks a line, then opens the login when nobody is logged in. The home view goes into
 * home_container.
 */
public class LauncherActivity extends AbsActivity {
    private TextView mStatus;

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void main() {
        mStatus = findViewById(R.id.tv_line_status);
        mStatus.setText(WordUtil.getString(R.string.launcher_line_checking));
        ListDomainSort.getSortUtil().startSort(domain -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            mStatus.setText(domain != null ? WordUtil.getString(R.string.launcher_line_ok, domain)
                    : WordUtil.getString(R.string.launcher_line_failed));
            // From now on a return from background may show the gesture lock.
            MyApplicationAssistant.getInstance().firstEnterAPP = false;
            if (AppConfig.getInstance().getUserBean() == null) {
                startActivity(new Intent(this, LoginActivity.class));
            }
        });
    }
}
