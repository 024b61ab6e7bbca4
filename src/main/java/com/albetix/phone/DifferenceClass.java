package com.albetix.phone;

import android.app.Application;

/**
 * The build flavour's hooks, set on MyApplicationAssistant before its onCreate.
 */
public class DifferenceClass {

    /** Starts the beauty SDK (once) with the stored login's token. */
    public void initFaceunity(Application application) {
        MyApplicationAssistant.getInstance().initBeautySdk(AppConfig.getInstance().getToken());
    }
}
