/*
 * Runs the app's main screen. On create it either opens the system account chooser or, when an
 * email is already stored, signs that Google account in straight away. Sign-in asks the
 * AccountManager for a one-time server code, swaps it for an access token over Retrofit, stores
 * the token and posts a RefreshVideoEvent on the EventBus. Toolbar items post an UploadEvent or
 * open the policy and PIN screens, and the last three methods drive a loading dialog and an
 * optional interstitial ad.
 */
package com.quavivan.uploader.ms.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.github.omadahealth.lollipin.lib.managers.AppLock;
import com.google.api.services.youtube.YouTubeScopes;
import com.quavivan.uploader.ms.R;
import com.quavivan.uploader.ms.fragments.MainFragment;
import com.quavivan.uploader.ms.helpers.ApiClient;
import com.quavivan.uploader.ms.helpers.ApiInterface;
import com.quavivan.uploader.ms.helpers.Auth;
import com.quavivan.uploader.ms.model.Config;
import com.quavivan.uploader.ms.model.RefreshVideoEvent;
import com.quavivan.uploader.ms.model.ResponseModel;
import com.quavivan.uploader.ms.model.UploadEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: the Upload and My videos tabs under a toolbar. It signs the chosen Google
 * account in and keeps its access token under "accessToken" in the "MyPref" preferences.
 */
public class MainActivity extends BaseAppCompatActivity {
    /**
     * Request code for the account chooser; onActivityResult acts only on results that carry it.
     */
    public static final int REQUEST_ACCOUNT = 1000;

    /**
     * Set on each onCreate, so it points at the most recently created instance and is null before
     * the first one.
     */
    public static MainActivity mainActivity;

    /**
     * Account name kept under the "email" preference; null means no account has been chosen yet,
     * which sends onCreate to the chooser.
     */
    public String email;
    public Config config;
    public SharedPreferences preferences;
    /**
     * Each showDialogNotifyShowAds call replaces this with a new dialog, so
     * hiddenDialogNotifyShowAds dismisses only the latest one.
     */
    public ProgressDialog progressDialog;

    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pages read this activity and its email while their views are created.
        mainActivity = this;
        config = new Config(this);
        preferences = getSharedPreferences(Config.KEY_SHARED_PREFERENCES, MODE_PRIVATE);
        email = preferences.getString("email", null);

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // After a recreation the fragment manager restores MainFragment itself, so it is added
        // only on a fresh start; adding it again would stack a second pager in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MainFragment()).commit();
        }

        // The chooser lists only "com.google" accounts and its answer arrives in onActivityResult.
        if (email == null) {
            startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                    new String[]{"com.google"}, null, null, null, null), REQUEST_ACCOUNT);
        } else {
            signIn();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser leaves email null and signs nothing in, so the next onCreate shows
        // the chooser again. commit writes the email synchronously before sign-in starts.
        if (requestCode == REQUEST_ACCOUNT && resultCode == RESULT_OK) {
            email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            preferences.edit().putString("email", email).commit();
            signIn();
        }
    }

    /**
     * Asks the account manager for a one-time server code and exchanges it for an access token.
     */
    private void signIn() {
        // The "oauth2:server:client_id:...:api_scope:..." token type asks for a code for the web
        // client with the upload scope, returned under KEY_AUTHTOKEN. Passing the activity lets
        // the account manager show its own consent screen, and with a null handler the callback
        // runs on the main thread.
        AccountManager.get(this).getAuthToken(new Account(email, "com.google"),
                "oauth2:server:client_id:" + Auth.CLIENT_ID + ":api_scope:" + YouTubeScopes.YOUTUBE_UPLOAD,
                null, this, new AccountManagerCallback<Bundle>() {
                    @Override
                    public void run(AccountManagerFuture<Bundle> future) {
                        try {
                            // getResult throws when the request was cancelled or the authenticator
                            // failed; each such exception becomes a toast and no token is stored.
                            exchangeCode(future.getResult().getString(AccountManager.KEY_AUTHTOKEN));
                        } catch (Exception e) {
                            showMessage("Sign in failed: " + e.getMessage());
                        }
                    }
                }, null);
    }

    private void exchangeCode(String code) {
        ApiInterface service = ApiClient.getClientGoogle().create(ApiInterface.class);
        service.getToken("authorization_code", Auth.CLIENT_ID, Auth.CLIENT_SECRET, "", code)
                .enqueue(new Callback<ResponseModel>() {
                    @Override
                    public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                        ResponseModel body = response.body();
                        // Retrofit leaves the body null for a non-2xx reply, so a rejected code
                        // ends here with its HTTP status, for example "Sign in failed: 400".
                        if (body == null || body.getAccessToken() == null) {
                            showMessage("Sign in failed: " + response.code());
                            return;
                        }
                        // commit, not apply, so the token is written before subscribers of the
                        // event read it.
                        preferences.edit().putString("accessToken", body.getAccessToken()).commit();
                        // My videos lists the uploads of the account that is now signed in.
                        EventBus.getDefault().post(new RefreshVideoEvent());
                    }

                    @Override
                    public void onFailure(Call<ResponseModel> call, Throwable t) {
                        showMessage("Sign in failed: " + t.getMessage());
                    }
                });
    }

    // Retrofit calls back on its own thread here, so the message goes through the main thread.
    private void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_publish:
                // The activity does not upload itself; the event reaches whichever subscriber is
                // registered on the default bus.
                EventBus.getDefault().post(new UploadEvent());
                return true;
            case R.id.action_policy:
                startActivity(new Intent(this, PolicyActivity.class));
                return true;
            case R.id.action_pin:
                Intent intent = new Intent(this, CustomPinActivity.class);
                intent.putExtra(AppLock.EXTRA_TYPE, AppLock.ENABLE_PINLOCK);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showDialogNotifyShowAds() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

    public void hiddenDialogNotifyShowAds() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showAdsChooseFileFinish() {
        // Only a config value of exactly 1 turns the ad on; 0 or any other value skips it.
        if (config.getShowAdsChooseFileFinish() == 1) {
            new InterstitialAd(this, config.getFbInterstitialId()).show();
        }
    }
}
