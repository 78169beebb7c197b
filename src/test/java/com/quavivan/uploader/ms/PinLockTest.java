/*
 * Exercises the PIN lock on top of MainActivity. returnAfter fakes time in the background by
 * moving the stored last active time back before the main screen resumes. Before a PIN is set, no
 * lock screen opens whatever the gap. After the PIN menu sets 1234 by typing it twice, a short gap
 * opens nothing and a long one starts CustomPinActivity. There a wrong PIN and Back both keep it
 * open, and the right PIN closes it.
 */
package com.quavivan.uploader.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.quavivan.uploader.ms.activities.CustomPinActivity;
import com.quavivan.uploader.ms.activities.MainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

public class PinLockTest extends AppTestBase {

    /**
     * Resolves each key by its resource name, pin_code_button_ plus the digit, and clicks the keys
     * in order.
     */
    private static void type(Activity activity, String digits) {
        for (char digit : digits.toCharArray()) {
            activity.findViewById(activity.getResources().getIdentifier("pin_code_button_" + digit, "id",
                    activity.getPackageName())).performClick();
        }
    }

    /** Sends the main screen to the background and brings it back after awayMillis. */
    private Intent returnAfter(ActivityController<MainActivity> main, long awayMillis) {
        main.pause().stop();
        String key = "lastActiveMillis";
        // If nothing is stored yet, the default 0 minus awayMillis gives a negative time.
        long lastActive = app.getSharedPreferences("lollipin", 0).getLong(key, 0);
        app.getSharedPreferences("lollipin", 0).edit().putLong(key, lastActive - awayMillis).commit();
        main.restart().resume();
        return shadowOf(main.get()).getNextStartedActivity();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pinLocksAfterBackgroundTimeoutAndUnlocks() throws Exception {
        signedIn("");
        ActivityController<MainActivity> main = (ActivityController<MainActivity>) controllers.get(0);
        // With no PIN set, even a gap of two billion milliseconds starts no activity.
        assertNull(returnAfter(main, 2000000000L));

        clickMenu(main.get(), R.id.action_pin);
        ActivityController<CustomPinActivity> setPin = start(CustomPinActivity.class, shadowOf(main.get()).getNextStartedActivity());
        // The PIN is typed twice, as setting it asks for it twice, after which the set-PIN screen
        // finishes.
        type(setPin.get(), "1234");
        type(setPin.get(), "1234");
        assertTrue(setPin.get().isFinishing());
        setPin.pause().stop();

        // A 1000 ms gap stays within the lock timeout, while 1000000001 ms exceeds it.
        assertNull(returnAfter(main, 1000));
        Intent locked = returnAfter(main, 1000000001L);
        assertEquals(CustomPinActivity.class.getName(), locked.getComponent().getClassName());
        // The lock screen is built under a Persian default locale, and its key text is still
        // expected to be black.
        Locale.setDefault(new Locale("fa"));
        CustomPinActivity lock = start(CustomPinActivity.class, locked).get();
        TextView key = lock.findViewById(R.id.pin_code_button_5).findViewById(R.id.keyboard_button_textview);
        assertEquals(Color.BLACK, key.getCurrentTextColor());
        type(lock, "1111");
        assertFalse(lock.isFinishing());
        // After the wrong PIN the four marks are all empty, showing the entry was cleared.
        assertEquals("\u25CB\u25CB\u25CB\u25CB", lock.<TextView>findViewById(R.id.pin_code_round_view).getText().toString());
        lock.onBackPressed();
        // Back leaves the unlock screen open.
        assertFalse(lock.isFinishing());
        type(lock, "1234");
        assertTrue(lock.isFinishing());
    }
}
