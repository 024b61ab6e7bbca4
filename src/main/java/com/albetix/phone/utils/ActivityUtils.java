package com.albetix.phone.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive (AbsActivity adds and removes itself), so all can be finished at once.
 */
public class ActivityUtils {
    private static final ActivityUtils sInstance = new ActivityUtils();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityUtils getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }
}
