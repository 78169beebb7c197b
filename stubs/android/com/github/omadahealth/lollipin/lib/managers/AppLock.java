/*
 * Stand-in for lollipin's AppLock (the library is not served). Once a PIN is set, an activity of
 * the app that comes to the front more than the timeout after the last active time opens the lock
 * activity; with setOnlyBackgroundTimeout(true) only a return from the background is checked.
 * The PIN and the last active time are kept in preferences.
 */
package com.github.omadahealth.lollipin.lib.managers;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class AppLock implements Application.ActivityLifecycleCallbacks {
    public static final String EXTRA_TYPE = "type";
    public static final int ENABLE_PINLOCK = 0;
    public static final int UNLOCK_PIN = 4;

    static final String KEY_PASSCODE = "passcode";
    static final String KEY_LAST_ACTIVE = "lastActiveMillis";

    final Application application;
    final Class<? extends AppLockActivity> activityClass;
    final SharedPreferences preferences;
    int logoId;
    long timeout;
    boolean onlyBackgroundTimeout;
    final Set<Activity> startedActivities = new HashSet<>();
    boolean comingFromBackground;

    AppLock(Application application, Class<? extends AppLockActivity> activityClass) {
        this.application = application;
        this.activityClass = activityClass;
        preferences = application.getSharedPreferences("lollipin", Context.MODE_PRIVATE);
    }

    public void setLogoId(int logoId) {
        this.logoId = logoId;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setOnlyBackgroundTimeout(boolean onlyBackgroundTimeout) {
        this.onlyBackgroundTimeout = onlyBackgroundTimeout;
    }

    public void setLastActiveMillis() {
        preferences.edit().putLong(KEY_LAST_ACTIVE, System.currentTimeMillis()).commit();
    }

    void setPasscode(String passcode) {
        preferences.edit().putString(KEY_PASSCODE, passcode).commit();
    }

    boolean checkPasscode(String passcode) {
        return passcode.equals(preferences.getString(KEY_PASSCODE, null));
    }

    boolean shouldLock() {
        long lastActive = preferences.getLong(KEY_LAST_ACTIVE, 0);
        return preferences.contains(KEY_PASSCODE) && lastActive > 0
                && System.currentTimeMillis() - lastActive > timeout;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities.isEmpty()) {
            comingFromBackground = true;
        }
        startedActivities.add(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        boolean fromBackground = comingFromBackground;
        comingFromBackground = false;
        if (activityClass.isInstance(activity) || (onlyBackgroundTimeout && !fromBackground)) {
            return;
        }
        if (shouldLock()) {
            Intent intent = new Intent(activity, activityClass);
            intent.putExtra(EXTRA_TYPE, UNLOCK_PIN);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Activities started before the lock was enabled were never counted in.
        startedActivities.remove(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
