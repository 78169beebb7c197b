/*
 * Checks the splash screen. It shows the app version, loads the remote ad config into Config, and
 * then swaps its progress bar for a start button that opens MainActivity. When the config path
 * answers 404, or no server is running, loading still ends and Config keeps its built-in values.
 * In that case a touch on the main view opens MainActivity.
 */
package com.quavivan.uploader.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.quavivan.uploader.ms.activities.MainActivity;
import com.quavivan.uploader.ms.activities.SplashActivity;
import com.quavivan.uploader.ms.helpers.ApiClient;
import com.quavivan.uploader.ms.model.Config;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void splashLoadsConfigThenOpensMain() throws Exception {
        SplashActivity splash = start(SplashActivity.class, null).get();
        assertEquals("Version 1.0", splash.<android.widget.TextView>findViewById(R.id.txt_version_app).getText().toString());
        // isLoaded is what the test waits on, and the second test shows it is set after a failed
        // request too.
        idleUntil(() -> splash.isLoaded);
        assertEquals(View.GONE, splash.progressBar.getVisibility());
        assertEquals(View.VISIBLE, splash.btnStart.getVisibility());
        // A fresh Config on the application context reads the values the splash stored, so they
        // outlive the activity.
        Config config = new Config(app);
        assertEquals(3, config.getAdmobLarge());
        assertEquals(2, config.getAdmobSmall());
        assertEquals("STUB_FB_BANNER_ID", config.getFbBannerId());
        assertEquals("STUB_FB_INTERSTITIAL_ID", config.getFbInterstitialId());
        assertEquals(0, config.getShowAdsChooseFileFinish());
        assertEquals("STUB_FB_INTERSTITIAL_ID_2", config.getFbInterstitialId2());

        splash.btnStart.performClick();
        assertTrue(splash.isFinishing());
        // The intent the start button launched is used to build MainActivity, proving it targets
        // the main screen.
        MainActivity main = start(MainActivity.class, shadowOf(splash).getNextStartedActivity()).get();
        assertEquals("Upload", mainFragment(main).viewPager.getAdapter().getPageTitle(0));
    }

    @Test
    public void unknownPackageOrNoServerKeepsDefaultsAndUnlocks() throws Exception {
        // A config path the server does not know answers 404, then no server at all.
        System.setProperty("uploader.config.url", server.url() + "unknown/");
        SplashActivity notFound = start(SplashActivity.class, null).get();
        idleUntil(() -> notFound.isLoaded);
        server.stop();
        // Clearing the static ApiClient.retrofit makes the next splash create its client again
        // rather than reuse the first one.
        ApiClient.retrofit = null;
        SplashActivity failed = start(SplashActivity.class, null).get();
        idleUntil(() -> failed.isLoaded);
        assertEquals(View.VISIBLE, failed.btnStart.getVisibility());
        // These values differ from the served STUB_FB_BANNER_ID and 3 in the first test, so
        // nothing from a server was stored.
        assertEquals("YOUR_FB_BANNER_PLACEMENT_ID", new Config(app).getFbBannerId());
        assertEquals(1, new Config(app).getAdmobLarge());

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (5, 5) on view_main is enough; no ACTION_UP is sent.
        failed.view_main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(MainActivity.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
    }
}
