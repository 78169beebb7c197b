/*
 * Drives the upload tab of MainActivity against the test server. It chooses a video through an
 * ACTION_PICK result, picks a category from a 14-item dialog, sets privacy with the segmented
 * button, plays the chosen file and publishes. Publishing checks for a file, a title and a
 * category in that order, showing a message dialog for the first one missing. With a rejected
 * token it toasts a failure and keeps the form. With a valid one the server gets the file bytes
 * and metadata, Realm stores the video under the signed-in email, and the form is reset.
 */
package com.quavivan.uploader.ms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.quavivan.uploader.ms.activities.MainActivity;
import com.quavivan.uploader.ms.activities.WatchVideoFBActivity;
import com.quavivan.uploader.ms.fragments.UploaderFragment;
import com.quavivan.uploader.ms.model.Video;
import com.quavivan.uploader.ms.model.VideoObject;
import com.quavivan.uploader.ms.widget.SegmentedButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import io.realm.Realm;
import stubserver.StubServer;

public class UploadTest extends AppTestBase {

    /**
     * The upload page is child fragment 0 of the main fragment, the first pager page.
     */
    private static UploaderFragment uploader(MainActivity main) {
        return (UploaderFragment) mainFragment(main).getChildFragmentManager().getFragments().get(0);
    }

    /**
     * Tapping selectedVideo must start an ACTION_PICK for a result; the picked video's URI is then
     * returned to it as RESULT_OK.
     */
    private static void chooseVideo(MainActivity main) throws Exception {
        Intent data = new Intent().setData(pickedVideo());
        main.findViewById(R.id.selectedVideo).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, data);
    }

    /**
     * Checks the list and selects a row by position, then confirms with the positive button.
     * Idling the main looper lets the choice reach the fragment before the caller asserts.
     */
    private static void chooseCategory(MainActivity main, int position) {
        main.findViewById(R.id.categoryTextView).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(14, picker.getListView().getCount());
        shadowOf(picker).clickOnItem(position);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the standard message view of the most recent dialog, where the publish checks put
     * their text.
     */
    private static String latestMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void choosingVideoListsItAndHidesHint() throws Exception {
        MainActivity main = signedIn("code-1");
        chooseVideo(main);
        // The listed entry's file name is the last path segment of MediaProvider.path.
        assertEquals(new File(MediaProvider.path).getName(), ((Video) uploader(main).listView.getItemAtPosition(0)).getFileName());
        assertEquals(View.GONE, main.findViewById(android.R.id.empty).getVisibility());
        // The latest alert after choosing is the interstitial dialog, whose message carries the
        // placement id YOUR_FB_INTERSTITIAL_PLACEMENT_ID.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("YOUR_FB_INTERSTITIAL_PLACEMENT_ID"));
    }

    @Test
    public void categoryPickerSetsNameAndId() throws Exception {
        MainActivity main = signedIn("code-1");
        // Worked mapping: position 4 gives "Music" with id "10", position 10 gives id "28" and
        // position 11 gives id "17".
        chooseCategory(main, 4);
        assertEquals("Music", uploader(main).categoryTxt.getText().toString());
        assertEquals("10", uploader(main).categorySelected);
        chooseCategory(main, 10);
        assertEquals("28", uploader(main).categorySelected);
        chooseCategory(main, 11);
        assertEquals("17", uploader(main).categorySelected);
    }

    @Test
    public void privacyButtonsSetStatusAndDescription() throws Exception {
        MainActivity main = signedIn("code-1");
        SegmentedButton privacy = main.findViewById(R.id.segmented);
        TextView description = main.findViewById(R.id.statusDes);
        // Child 1 of the segmented button sets status "public" and child 2 sets "unlisted", each
        // with its own description string.
        privacy.getChildAt(1).performClick();
        assertEquals("public", uploader(main).status);
        assertEquals(main.getString(R.string.publicDes), description.getText().toString());
        privacy.getChildAt(2).performClick();
        assertEquals("unlisted", uploader(main).status);
        assertEquals(main.getString(R.string.unlistDes), description.getText().toString());
    }

    @Test
    public void tapOnChosenVideoPlaysIt() throws Exception {
        MainActivity main = signedIn("code-1");
        chooseVideo(main);
        uploader(main).listView.performItemClick(null, 0, 0);
        WatchVideoFBActivity player = start(WatchVideoFBActivity.class, shadowOf(main).getNextStartedActivity()).get();
        // The player's VideoView receives the chosen file path as its URI string.
        assertEquals(MediaProvider.path, shadowOf(player.<VideoView>findViewById(R.id.videoView)).getVideoURIString());
        // The fab closes the player.
        player.findViewById(R.id.fab).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void publishFailsOnRejectedTokenThenUploadsSavesAndResets() throws Exception {
        MainActivity main = signedIn("code-1");
        UploaderFragment upload = uploader(main);
        chooseVideo(main);
        chooseCategory(main, 4);
        main.<SegmentedButton>findViewById(R.id.segmented).getChildAt(1).performClick();
        upload.titleEdit.setText("Holiday");
        upload.descriptionEdit.setText("At sea");
        upload.tagEdit.setText("sea,sun");
        String token = prefs().getString("accessToken", "");
        // The real token is kept aside and replaced by "expired", which makes the first publish
        // end in "Upload Failed" with the title and file still in place.
        prefs().edit().putString("accessToken", "expired").commit();
        clickMenu(main, R.id.action_publish);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Upload Failed", ShadowToast.getTextOfLatestToast());
        assertEquals("Holiday", upload.titleEdit.getText().toString());
        assertEquals(1, upload.listView.getCount());

        prefs().edit().putString("accessToken", token).commit();
        clickMenu(main, R.id.action_publish);
        // The test waits for this exact text, because the latest toast is already "Upload Failed".
        idleUntil(() -> "Upload Completed".equals(ShadowToast.getTextOfLatestToast()));

        // Takes the upload recorded by the server and checks it against the form: the same bytes
        // as the file, and metadata matching what was typed.
        StubServer.Upload sent = server.uploads.values().iterator().next();
        assertArrayEquals(Files.readAllBytes(Paths.get(MediaProvider.path)), sent.bytes.toByteArray());
        JsonObject snippet = sent.video.getAsJsonObject("snippet");
        assertEquals("Holiday", snippet.get("title").getAsString());
        assertEquals("At sea", snippet.get("description").getAsString());
        // The tag field "sea,sun" is split at the comma into the array ["sea","sun"].
        assertEquals("[\"sea\",\"sun\"]", snippet.get("tags").toString());
        // "10" is the id of Music, chosen at position 4 above, and "public" comes from segmented
        // child 1.
        assertEquals("10", snippet.get("categoryId").getAsString());
        assertEquals("public", sent.video.getAsJsonObject("status").get("privacyStatus").getAsString());

        // Realm must be initialised before the default instance is read.
        Realm.init(main);
        VideoObject saved = Realm.getDefaultInstance().where(VideoObject.class).findAll().get(0);
        assertEquals(sent.id, saved.getVideoId());
        assertEquals(EMAIL, saved.getEmail());
        // The stored thumbnail is built from the server URL, "vi/", the video id and
        // "/mqdefault.jpg".
        assertEquals(server.url() + "vi/" + sent.id + "/mqdefault.jpg", saved.getThumbnailVideo());

        // After a successful upload the title is cleared, the category label returns to its prompt
        // and the file list is emptied.
        assertEquals("", upload.titleEdit.getText().toString());
        assertEquals("Choose a category", upload.categoryTxt.getText().toString());
        assertEquals(0, upload.listView.getCount());
    }

    @Test
    public void publishNeedsFileTitleAndCategory() throws Exception {
        MainActivity main = signedIn("code-1");
        // Each publish shows the message for the first missing field in the order file, title,
        // category, and none of them sends an upload.
        clickMenu(main, R.id.action_publish);
        assertEquals("Please choose a file!", latestMessage());
        chooseVideo(main);
        clickMenu(main, R.id.action_publish);
        assertEquals("Title must not empty!", latestMessage());
        uploader(main).titleEdit.setText("Holiday");
        clickMenu(main, R.id.action_publish);
        assertEquals("Please choose a category!", latestMessage());
        assertTrue(server.uploads.isEmpty());
    }
}
