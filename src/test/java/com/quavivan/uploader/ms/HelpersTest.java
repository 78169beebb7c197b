/*
 * Checks smaller pieces of the app one test at a time: the policy screen and its up button, the
 * gallery picker's returned path, the system-dialog receiver, the installed-package checks and the
 * cookie helper. Each test builds on AppTestBase, so a local server and clean preferences are in
 * place. The last test drives the cookie helper with connections that never touch the network.
 */
package com.quavivan.uploader.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavivan.uploader.ms.activities.GalleryVideoPickerActivity;
import com.quavivan.uploader.ms.activities.MainActivity;
import com.quavivan.uploader.ms.activities.PolicyActivity;
import com.quavivan.uploader.ms.helpers.AppUtils;
import com.quavivan.uploader.ms.helpers.HardwareReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class HelpersTest extends AppTestBase {

    @Test
    public void policyShowsNoticeAndUpCloses() throws Exception {
        // The empty code skips waiting for a token; this test only needs the toolbar menu.
        MainActivity main = signedIn("");
        clickMenu(main, R.id.action_policy);
        // The intent the menu click started is launched by hand, as Robolectric does not start it.
        PolicyActivity policy = start(PolicyActivity.class, shadowOf(main).getNextStartedActivity()).get();
        assertEquals("Policy", policy.getSupportActionBar().getTitle());
        assertTrue(policy.<TextView>findViewById(R.id.txtPolicy).getText().toString().startsWith("* Notice"));
        Toolbar toolbar = policy.findViewById(R.id.toolbar);
        // The navigation (up) button is the toolbar's ImageButton child, so clicking each
        // ImageButton presses it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(policy.isFinishing());
    }

    @Test
    public void galleryPickerKeepsPickedPath() throws Exception {
        // The picker fires its ACTION_PICK on create, so the started intent is already waiting
        // here.
        GalleryVideoPickerActivity picker = start(GalleryVideoPickerActivity.class, null).get();
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // The picker resolves the returned content URI through the registered provider and takes
        // the path from the row it returns.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(pickedVideo()));
        assertEquals(MediaProvider.path, picker.selectedVideoPath);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(MediaProvider.path, shadowOf(picker).getResultIntent().getStringExtra("selectedVideoPath"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void receiverHearsHomeAndRecentAppsOnly() {
        List<String> heard = new ArrayList<>();
        HardwareReceiver receiver = new HardwareReceiver(app);
        receiver.setHomeActionListener(new HardwareReceiver.HardwareActionListener() {
            @Override
            public void onHomePressed() {
                heard.add("home");
            }

            @Override
            public void onHomeLongPressed() {
                heard.add("recent");
            }
        });
        receiver.startListen();
        // Three broadcasts go out, but only the first two reasons call the listener; "assist" is
        // ignored.
        for (String reason : new String[]{"homekey", "recentapps", "assist"}) {
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        }
        // Registered receivers get the broadcasts only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("home", "recent"), heard);
    }

    @Test
    public void appUtilsSeesInstalledPackages() {
        // Robolectric's package manager already knows the app's own package, but no other until
        // one is installed.
        assertTrue(AppUtils.checkInstall(app, app.getPackageName()));
        assertFalse(AppUtils.hasGmail(app));
        PackageInfo gmail = new PackageInfo();
        gmail.packageName = "com.google.android.gm";
        shadowOf(app.getPackageManager()).installPackage(gmail);
        assertTrue(AppUtils.hasGmail(app));
    }

    /**
     * Builds a connection whose only header is Set-Cookie with the given values; connect and
     * disconnect do nothing, so reading headers never opens a socket.
     */
    private static HttpURLConnection response(String url, String... setCookies) throws Exception {
        return new HttpURLConnection(new URL(url)) {
            @Override
            public Map<String, List<String>> getHeaderFields() {
                return Map.of("Set-Cookie", Arrays.asList(setCookies));
            }

            @Override
            public void connect() {
            }

            @Override
            public void disconnect() {
            }

            @Override
            public boolean usingProxy() {
                return false;
            }
        };
    }

    @Test
    public void cookieHelperSendsKeptCookiesToTheirHost() throws Exception {
        // Clears the static manager, which may have been set by an earlier test in the same JVM.
        com.startapp.common.d.a.a = null;
        // openConnection does not connect, so request properties can still be added and read
        // later.
        HttpURLConnection request = (HttpURLConnection) new URL("http://shop.example.test/").openConnection();
        // Without a manager the response's cookies are dropped, so the request below gets no
        // Cookie header.
        com.startapp.common.d.a.b(response("http://shop.example.test/cart", "sid=1"), "http://shop.example.test/cart");
        com.startapp.common.d.a.a(request, "http://shop.example.test/");
        assertNull(request.getRequestProperty("Cookie"));

        com.startapp.common.d.a.b(app);
        // Both cookies carry Path=/, so they apply to the site root as well as to /cart.
        com.startapp.common.d.a.b(response("http://shop.example.test/cart", "sid=1; Path=/", "lang=en; Path=/"),
                "http://shop.example.test/cart");
        // A manager built anew from the same context still has them.
        com.startapp.common.d.a.a(app);
        // The request is still unconnected, so the helper can add the Cookie header.
        com.startapp.common.d.a.a(request, "http://shop.example.test/");
        // The joined header's cookie order is not fixed, so it is split and compared as a set, for
        // example "lang=en; sid=1" gives the same set as "sid=1; lang=en".
        assertEquals(new HashSet<>(Arrays.asList("sid=1", "lang=en")),
                new HashSet<>(Arrays.asList(request.getRequestProperty("Cookie").split("; "))));
        HttpURLConnection other = (HttpURLConnection) new URL("http://other.example.test/").openConnection();
        // The cookies were kept for the other host, so a second host gets no Cookie header.
        com.startapp.common.d.a.a(other, "http://other.example.test/");
        assertNull(other.getRequestProperty("Cookie"));
    }
}
