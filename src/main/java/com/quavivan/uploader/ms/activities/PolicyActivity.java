package com.quavivan.uploader.ms.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.quavivan.uploader.ms.R;

/**
 * @description: This class is to view the notice text which contains the instructions for the uploading videos to YouTube.
 */
public class PolicyActivity extends AppCompatActivity {
    //Notice text for video upload and channel creation.
    public String noticeText = "* Notice : If this is the first time for you to upload a video to YouTube, you MUST create a channel in YouTube before using the app.\n" +
            "Sign in YouTube via WEB and create a channel in Video Manager.\n" +
            "\n" +
            "Some case video uploading failed because your account not verified .\n" +
            "\n" +
            "If you forgot to verify your account before uploading a long video, you'll be prompted to do so after your video has finished processing. \n" +
            "\n" +
            "You may also see a \"Rejected (length of video too long)\" error in your Video Manager(\"http://www.youtube.com/my_videos?o=U\"). If you do, click the Verify account button next to the video. \n" +
            "\n" +
            "Once you've verified your account, click Activate this video in your Video Manager to publish it. Activated videos are automatically set as private videos, so make sure to check the privacy settings for your video and edit them if you'd like.";

    /**
     * Sets up the toolbar and displays the notice text.
     *
     * @param savedInstanceState saved state of this activity
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide the toolbar and txtPolicy views used below.
        setContentView(R.layout.policy_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // This is non-null because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The Up arrow finishes this screen instead of going to a parent activity, so the user
        // returns to whichever screen opened it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title is set after the toolbar becomes the action bar, so the toolbar shows
        // "Policy".
        setTitle("Policy");
        ((TextView) findViewById(R.id.txtPolicy)).setText(noticeText);
    }
}
