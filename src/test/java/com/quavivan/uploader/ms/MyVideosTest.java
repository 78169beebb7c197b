/*
 * Checks the My videos tab. Videos stored in Realm are filtered to the signed-in email and listed
 * newest date first. A tap opens the YouTube watch URL, and a long press selects a row that the
 * delete menu removes from both the list and Realm. A RefreshVideoEvent posted on EventBus reloads
 * the list.
 */
package com.quavivan.uploader.ms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MenuItem;

import com.quavivan.uploader.ms.activities.MainActivity;
import com.quavivan.uploader.ms.fragments.VideoFragment;
import com.quavivan.uploader.ms.model.RefreshVideoEvent;
import com.quavivan.uploader.ms.model.VideoObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.Date;

import io.realm.Realm;

public class MyVideosTest extends AppTestBase {

    /**
     * Writes one row in a transaction on the default Realm, so Realm.init must have run before the
     * first call.
     */
    private static void save(String videoId, String email, long time) {
        VideoObject video = new VideoObject();
        video.setVideoId(videoId);
        video.setEmail(email);
        video.setDate(new Date(time));
        video.setTitle("Video " + videoId);
        video.setStatus("private");
        Realm.getDefaultInstance().executeTransaction(realm -> realm.insertOrUpdate(video));
    }

    @Test
    public void listsOwnVideosNewestFirstThenDeletesSelected() throws Exception {
        // Must come before the saves below, which use the default instance.
        Realm.init(app);
        // Worked example: a1 (own, 1000), b1 (other email, 3000) and a2 (own, 2000) give a list of
        // a2 then a1. b1 is left out despite being newest, and the own rows are sorted by date
        // descending.
        save("a1", EMAIL, 1000);
        save("b1", "other@example.com", 3000);
        save("a2", EMAIL, 2000);
        MainActivity main = signedIn("");
        // Child fragment 1 is the second pager page, titled "My videos".
        VideoFragment videos = (VideoFragment) mainFragment(main).getChildFragmentManager().getFragments().get(1);
        // The adapter is assigned only once loading ends, so the assertions wait for it.
        idleUntil(() -> videos.adapter != null);
        assertEquals(2, videos.listView.getCount());
        assertEquals("a2", videos.adapter.getItem(0).getVideoId());
        assertEquals("a1", videos.adapter.getItem(1).getVideoId());
        assertFalse(main.progressDialog.isShowing());

        // Without the YouTube app the watch URL goes to any viewer.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
        // With checkActivities on, Robolectric throws when no activity matches a started intent,
        // so the browser registered above is what lets the click succeed.
        shadowOf(app).checkActivities(true);
        videos.listView.performItemClick(null, 0, 0);
        Intent watch = shadowOf(main).getNextStartedActivity();
        assertEquals("https://www.youtube.com/watch?v=a2", watch.getDataString());
        // A null package shows the intent was not aimed at one app.
        assertNull(watch.getPackage());

        mainFragment(main).viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // A long press on row 0 selects a2, which makes the delete menu item visible.
        videos.listView.getOnItemLongClickListener().onItemLongClick(videos.listView,
                videos.adapter.getView(0, null, videos.listView), 0, 0);
        MenuItem delete = videos.menuItemDelete;
        assertTrue(delete.isVisible());
        clickMenu(main, R.id.action_delete);
        assertFalse(delete.isVisible());
        // The list keeps only a1, and Realm keeps a1 and b1, so only the selected row was deleted.
        assertEquals(1, videos.listView.getCount());
        assertEquals(2, Realm.getDefaultInstance().where(VideoObject.class).findAll().size());
        assertTrue(Realm.getDefaultInstance().where(VideoObject.class).in("videoId", new String[]{"a2"}).findAll().isEmpty());

        // An upload posts a refresh, which reloads the list.
        save("a3", EMAIL, 4000);
        EventBus.getDefault().post(new RefreshVideoEvent());
        // a3 at 4000 is the newest own video, so after the reload the count is back to 2, with a3
        // ahead of a1.
        idleUntil(() -> videos.listView.getCount() == 2);
        assertEquals("a3", videos.adapter.getItem(0).getVideoId());
    }
}
