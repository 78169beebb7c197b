/*
 * Plays a video full screen, taken from the "url" extra or, when that is null or empty, from the
 * "path" extra. A MediaController anchored on the video view supplies the controls, and the close
 * image behaves like the back button. A streamed URI starts once the player reports it is
 * prepared, while a local path is started directly. If both extras are missing or empty, only the
 * close button works.
 */
package com.quavivan.uploader.ms.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.quavivan.uploader.ms.R;

public class WatchVideoFBActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video_fb);

        ImageView close = findViewById(R.id.fab);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        final String url = intent.getStringExtra("url");
        final VideoView videoHolder = findViewById(R.id.videoView);
        // The remote branch wins whenever "url" has text, even if "path" is also set.
        if (url != null && !url.equalsIgnoreCase("")) {

            try {

                MediaController mediaController = new MediaController(this);
                mediaController.setAnchorView(videoHolder);
                Uri video = Uri.parse(url);
                videoHolder.setMediaController(mediaController);
                videoHolder.setVideoURI(video);
                // Playback of a streamed URI waits for onPrepared, so start is called only once
                // the media has been opened.
                videoHolder.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        videoHolder.start();
                    }
                });
                videoHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the video shows the controls again after they have hidden
                        // themselves.
                        mediaController.show();
                    }
                });

            } catch (Exception e) {
                // The toast appears only if setting up the view throws here; playback errors that
                // arrive later are not reported through this catch.
                Toast.makeText(this, "Error connecting", Toast.LENGTH_SHORT).show();
            }
        } else {
            String path = intent.getStringExtra("path");
            if (path != null && !path.equalsIgnoreCase("")) {
                MediaController mediaController = new MediaController(this);
                mediaController.setAnchorView(videoHolder);
                videoHolder.setMediaController(mediaController);
                videoHolder.setVideoPath(path);
                // Calling start before preparation finishes is allowed: VideoView remembers the
                // request and begins playback once prepared.
                videoHolder.start();
                videoHolder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediaController.show();
                    }
                });
            }
        }
    }


}
