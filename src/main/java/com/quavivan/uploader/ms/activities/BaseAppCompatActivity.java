package com.quavivan.uploader.ms.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.github.omadahealth.lollipin.lib.managers.LockManager;
import com.quavivan.uploader.ms.R;

/**
 * @description: This is the base app compat activity which enables the pin verification while the app goes inBackground of foreground.
 */
@SuppressLint("LongLogTag")
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    public Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        // Every subclass turns the lock on again in its own onCreate, with CustomPinActivity as
        // the PIN screen.
        LockManager<CustomPinActivity> lockManager = LockManager.getInstance();
        lockManager.enableAppLock(this, CustomPinActivity.class);
        lockManager.getAppLock().setLogoId(R.drawable.security_lock);
        // The timeout is in milliseconds, so 1,000,000,000 ms is about 11.6 days.
        lockManager.getAppLock().setTimeout(1000000000);
        // Only time spent in the background counts toward the timeout.
        lockManager.getAppLock().setOnlyBackgroundTimeout(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        //  When the app goes inBackground from foreground, the time in millis is set.
        LockManager.getInstance().getAppLock().setLastActiveMillis();
        // The time is recorded before super.onPause, so time away is measured from this point.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
