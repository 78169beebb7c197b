/*
 * Stand-in for lollipin's LockManager (the library is not served): holds the one AppLock of the
 * process, made for the application of the context that enables it.
 */
package com.github.omadahealth.lollipin.lib.managers;

import android.app.Application;
import android.content.Context;

public class LockManager<T extends AppLockActivity> {
    private static LockManager<?> instance;
    private AppLock appLock;

    @SuppressWarnings("unchecked")
    public static synchronized <T extends AppLockActivity> LockManager<T> getInstance() {
        if (instance == null) {
            instance = new LockManager<T>();
        }
        return (LockManager<T>) instance;
    }

    public void enableAppLock(Context context, Class<T> activityClass) {
        Application application = (Application) context.getApplicationContext();
        if (appLock == null || appLock.application != application) {
            appLock = new AppLock(application, activityClass);
            application.registerActivityLifecycleCallbacks(appLock);
        }
    }

    public AppLock getAppLock() {
        return appLock;
    }
}
