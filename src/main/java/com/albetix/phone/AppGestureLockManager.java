package com.albetix.phone;

import com.albetix.phone.bean.UserBean;
import com.albetix.phone.utils.SpUtil;

/**
 * Tells whether the gesture lock guards the app: a user is logged in and has turned the lock on
 * ("setLock" + uid, set by PatternSettingActivity).
 */
public class AppGestureLockManager {
    public static final AppGestureLockManager INSTANCE = new AppGestureLockManager();

    private AppGestureLockManager() {
    }

    public boolean needShowLockView() {
        UserBean userBean = AppConfig.getInstance().getUserBean();
        return userBean != null && SpUtil.getInstance().getBooleanValue("setLock" + userBean.getId());
    }
}
