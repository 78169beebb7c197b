/*
 * Gives each test a fresh local StubServer on a free port and points the app's three base URL
 * settings at it. It also clears the cached Retrofit clients, tracks the activities a test starts
 * and closes them before the server stops. The helpers sign a user in through Robolectric's
 * account manager, drive the main looper until a condition holds, and serve a picked video through
 * a local content provider.
 */
package com.quavivan.uploader.ms;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import com.google.api.services.youtube.YouTubeScopes;
import com.quavivan.uploader.ms.activities.MainActivity;
import com.quavivan.uploader.ms.fragments.MainFragment;
import com.quavivan.uploader.ms.helpers.ApiClient;
import com.quavivan.uploader.ms.helpers.Auth;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the server stand-in, points the app's clients at it and closes what a test opened. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String EMAIL = "user@example.com";

    public Application app;
    public StubServer server;
    public final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port; url() then reports the real address.
        server = new StubServer(0, Paths.get("stubs/server/config.json"));
        System.setProperty("uploader.config.url", server.url());
        System.setProperty("uploader.google.url", server.url());
        System.setProperty("uploader.youtube.url", server.url());
        // Cleared so that no client built for the previous test's server stays in use.
        ApiClient.retrofit = null;
        ApiClient.retrofitClientGoogle = null;
    }

    @After
    public void stopServer() {
        // Activities are closed before the server stops, so none of them is left calling a stopped
        // server.
        for (ActivityController<?> controller : controllers) {
            controller.close();
        }
        server.stop();
    }

    public <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the returned activity
        // has views and menus.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller;
    }

    /**
     * Up to 500 rounds of 20 ms, about 10 seconds. Each round runs the main looper's pending
     * tasks, such as account manager callbacks and runOnUiThread posts, while the sleep gives
     * Retrofit's own thread time to answer.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    public SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return app.getSharedPreferences("MyPref", 0);
    }

    /** A returning user: the email is kept and the account manager gives this one-time code. */
    public MainActivity signedIn(String code) throws InterruptedException {
        // Registering the account and its token lets getAuthToken answer with code at once, and
        // the stored email makes onCreate skip the chooser.
        Account account = new Account(EMAIL, "com.google");
        AccountManager accountManager = AccountManager.get(app);
        shadowOf(accountManager).addAccount(account);
        accountManager.setAuthToken(account, "oauth2:server:client_id:" + Auth.CLIENT_ID
                + ":api_scope:" + YouTubeScopes.YOUTUBE_UPLOAD, code);
        prefs().edit().putString("email", EMAIL).commit();
        MainActivity main = start(MainActivity.class, null).get();
        // With an empty code the method returns without waiting for a token, so a test can use the
        // screen without a finished sign-in.
        if (!code.isEmpty()) {
            idleUntil(() -> prefs().contains("accessToken"));
        }
        return main;
    }

    public static MainFragment mainFragment(MainActivity main) {
        return (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public static void clickMenu(Activity activity, int id) {
        // Idling first lets pending menu setup run; idling afterwards runs whatever the click
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A video file made for the run, served by a media provider as a picked video's DATA. */
    public static Uri pickedVideo() throws IOException {
        File file = File.createTempFile("holiday", ".mp4");
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // query hands this path back for every URI, so it must be set before the provider is
        // asked.
        MediaProvider.path = file.getPath();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        return Uri.parse("content://media/external/video/media/7");
    }

    public static class MediaProvider extends ContentProvider {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The single row has one value, so the caller must ask for exactly one column; a
            // projection of two columns makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
