package com.albetix.phone.activity;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplication;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.bean.TopNavItem;
import com.albetix.phone.home.newui.MainHomeViewHolderV2;
import com.albetix.phone.http.ListDomainSort;
import com.albetix.phone.utils.WordUtil;

import java.util.Scanner;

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
        // A reopen in the same process keeps the chosen line: SkyShield's resumeProxy keeps its local URL
        // valid, and sorting again would rebind that port at the same time.
        MyApplication app = (MyApplication) getApplication();
        if (app.line != null) {
            onLine(app.line);
            return;
        }
        ListDomainSort.getSortUtil().startSort(domain -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (domain != null) {
                app.line = domain;
            }
            onLine(domain);
        });
    }

    /** Shows the line (null: none answers) and goes on: the home, and the login when nobody is logged in. */
    private void onLine(String domain) {
        mStatus.setText(domain != null ? WordUtil.getString(R.string.launcher_line_ok, domain)
                : WordUtil.getString(R.string.launcher_line_failed));
        // From now on a return from background may show the gesture lock.
        MyApplicationAssistant.getInstance().firstEnterAPP = false;
        showHome();
        if (AppConfig.getInstance().getUserBean() == null) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /** The home (MainHomeViewHolderV2) in home_container, with its top pages from res/raw/home_nav. */
    private void showHome() {
        FrameLayout container = findViewById(R.id.home_container);
        MainHomeViewHolderV2 home = new MainHomeViewHolderV2(container);
        container.addView(home.getContentView());
        Scanner nav = new Scanner(getResources().openRawResource(R.raw.home_nav), "UTF-8").useDelimiter("\\A");
        home.setConfig(JSON.parseArray(nav.next(), TopNavItem.class));
    }
}
