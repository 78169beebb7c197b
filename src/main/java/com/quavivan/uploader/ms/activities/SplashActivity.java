/*
 * Shows a splash screen while remote ad settings for this package are fetched, then lets the user
 * go on to MainActivity. onCreate creates the Config and calls getConfig, which swaps the start
 * button for a spinner and enqueues a Retrofit request. When the request finishes, stored fields
 * are copied into config on success, and in every case sendMessageThread(1) posts a message.
 * messageHandler answers that message by swapping the spinner back for the button and setting
 * isLoaded. After that, a button tap or any touch on the main view opens MainActivity and finishes
 * this screen.
 */
package com.quavivan.uploader.ms.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivan.uploader.ms.R;
import com.quavivan.uploader.ms.helpers.ApiClient;
import com.quavivan.uploader.ms.helpers.ApiInterface;
import com.quavivan.uploader.ms.model.Config;
import com.quavivan.uploader.ms.model.ConfigResponse;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SplashActivity extends AppCompatActivity implements View.OnTouchListener {

    public View view_main;
    public ProgressBar progressBar;
    public Button btnStart;
    public Config config;

    /**
     * Stays false until the config request has ended, so onTouch ignores touches that come
     * earlier.
     */
    public boolean isLoaded = false;

    /**
     * The Handler is built as a field while the activity is constructed on the main thread, so
     * handleMessage can touch views safely.
     */
    public Handler messageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            Bundle bundle = msg.getData();

            int message = bundle.getInt("message");

            // Only code 1, meaning the config request has ended, is acted on; any other code is
            // ignored.
            if (message == 1) {
                progressBar.setVisibility(View.GONE);
                btnStart.setVisibility(View.VISIBLE);
                isLoaded = true;

            }

            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    private void getConfig(String packageName) {
        btnStart.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = ApiClient.getClientConfig();
        ApiInterface service = retrofit.create(ApiInterface.class);
        Call<ConfigResponse> call = service.getConfig(packageName);
        call.enqueue(new retrofit2.Callback<ConfigResponse>() {
            @Override
            public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
                ConfigResponse configResponse = response.body();
                // A null body, for example after an error HTTP status, leaves config as it was.
                if (configResponse != null) {
                    // Each response field is saved through the Config setter of the same name.
                    config.setAdmobLarge(configResponse.getAdmobLarge());
                    config.setAdmobSmall(configResponse.getAdmobSmall());
                    config.setFbBannerId(configResponse.getFbBannerId());
                    config.setFbInterstitialId(configResponse.getFbInterstitialId());
                    config.setShowAdsChooseFileFinish(configResponse.getShowAdsChooseFileFinish());
                    config.setFbInterstitialId2(configResponse.getFbInterstitialId2());
                }
                // Readiness is signalled whether or not a body arrived, so the user can always
                // move past the splash screen.
                sendMessageThread(1);
            }

            @Override
            public void onFailure(Call<ConfigResponse> call, Throwable t) {
                // A network failure also unlocks the start button, leaving config with its earlier
                // values.
                sendMessageThread(1);
            }

        });
    }

    private void startActivityData() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        view_main = findViewById(R.id.view_main);
        view_main.setOnTouchListener(this);

        progressBar = findViewById(R.id.progressBar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.MULTIPLY);

        btnStart = findViewById(R.id.btn_start_app);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityData();
            }
        });

        TextView txtVersion = findViewById(R.id.txt_version_app);
        try {
            txtVersion.setText("Version " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // config has to exist before getConfig starts, because the response callback writes into
        // it.
        config = new Config(this);
        getConfig(getPackageName());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isLoaded) {
            startActivityData();
        }
        // Returning false does not consume the touch, so the view still handles it normally.
        return false;
    }

    public void sendMessageThread(int message) {

        Message msg = new Message();
        Bundle bundle = new Bundle();

        // The code travels in a Bundle under the key "message", the same key handleMessage reads.
        bundle.putInt("message", message);
        msg.setData(bundle);

        messageHandler.sendMessage(msg);
    }
}
