/*
 * Drives MainActivity's sign-in against the test server under Robolectric. A start with no stored
 * email first opens the Android account chooser. The chosen account's name becomes main.email, and
 * a token issued by the server is stored under accessToken. A later start gets a new token without
 * the chooser. An empty code ends in a "Sign in failed: 400" toast and no stored token.
 */
package com.quavivan.uploader.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;

import com.quavivan.uploader.ms.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    @Test
    public void firstStartChoosesAccountAndSavesToken() throws Exception {
        signedIn("code-1");
        // A fresh install: no email kept yet, so the account chooser comes first.
        prefs().edit().clear().commit();
        MainActivity main = start(MainActivity.class, null).get();
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(chooser.intent.getComponent().getClassName().endsWith("ChooseTypeAndAccountActivity"));
        // Hands the chooser's request back as a successful result carrying the account name, as
        // the system chooser would.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, EMAIL));
        // Sign-in finishes asynchronously, so the test waits for the token key to appear before
        // reading it.
        idleUntil(() -> prefs().contains("accessToken"));
        assertEquals(EMAIL, main.email);
        // Checking against issuedTokens proves the stored value came from the server.
        assertTrue(server.issuedTokens.contains(prefs().getString("accessToken", null)));

        PagerAdapter tabs = mainFragment(main).viewPager.getAdapter();
        assertEquals("Upload", tabs.getPageTitle(0));
        assertEquals("My videos", tabs.getPageTitle(1));

        // A restart signs in again without the chooser.
        String firstToken = prefs().getString("accessToken", null);
        MainActivity again = start(MainActivity.class, null).get();
        // The second start counts as signed in only once the stored token differs from the first
        // one.
        idleUntil(() -> !firstToken.equals(prefs().getString("accessToken", null)));
        // Null means the restarted activity launched no activity for a result, so the chooser was
        // skipped.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void refusedCodeSavesNoToken() throws Exception {
        signedIn("");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sign in failed: 400", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("accessToken"));
    }
}
