package com.albetix.phone;

import android.app.Application;

import cn.alnozo.skyshield.SkyShield;

public class MyApplication extends Application {
    /** The line chosen in this process (null until one is); a reopened launcher keeps it. */
    public String line;

    @Override
    public void onCreate() {
        super.onCreate();
        SkyShield.initApplication(this, AppConfig.SKY_APP_ID);
        AppConfig.applyContentSources();
        MyApplicationAssistant.getInstance().setDifferenceClass(new DifferenceClass());
        MyApplicationAssistant.getInstance().onCreate(this);
    }

    @Override
    public void onTerminate() {
        MyApplicationAssistant.getInstance().onTerminate();
        super.onTerminate();
    }
}
