package com.quavivan.uploader.ms.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * @description: This class is used for starting an intent to access the gallery which further returns the
 * selected video path.
 */
public class GalleryVideoPickerActivity extends AppCompatActivity {
    //Specific request code constant value for picking up video from gallery
    public static final int SELECT_VIDEO = 1;
    //Retrieved video path in String format
    public String selectedVideoPath;

    /**
     * Function to get the Video path from the Uri
     *
     * @param uri of the selected video
     * @return path of the video
     */
    public String getPath(Uri uri) {
        // The DATA column holds the file-system path of the video, not a content Uri.
        String[] projection = {MediaStore.Video.Media.DATA};
        // managedQuery ties the cursor to this activity's lifecycle, which is why it is not closed
        // here.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            // This assumes the Uri matches at least one row. With no rows, getString throws.
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        } else return null;
    }

    /**
     * Function which is called on completion of the gallery activity.
     *
     * @param requestCode Constant which specifies the incoming intent
     * @param resultCode  Constant which specifies the status of the incoming intent
     * @param data        Reference to the Uri of the selected file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the picker returns, cancellation included, this activity ends below. A picked
        // path is kept in selectedVideoPath and handed back to the caller as that extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_VIDEO) {
                // With RESULT_OK the returned intent must carry a Uri.
                selectedVideoPath = getPath(data.getData());
                if (selectedVideoPath == null) {
                    Log.e("GalleryVideoPickerActiv", "selected video path = null!");
                    finish();
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("selectedVideoPath", selectedVideoPath));
                }

            }
        }
        finish();
    }

    /**
     * Method to fetch the required data. In this method we create an call a intent configured to fetch selected video.
     * Once the request is full-filled the function onActivityResult is called with requestCode.
     *
     * @param savedInstanceState Instance State of this activity which is passed on with the incoming intent
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker lists only videos stored on external storage.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        //Fire a intent with a specific request code.
        startActivityForResult(intent, SELECT_VIDEO);
    }

}
