/*
 * Stores ad settings in a private SharedPreferences file named by KEY_SHARED_PREFERENCES: three
 * integer flags and three placement-id strings, each under its own key constant. Each getter reads
 * straight from the preferences, so it reflects the last committed setter call; before any setter
 * runs, the integer getters return 1 and the string getters return placeholder text. Each setter
 * writes one key with commit(), which blocks until the value is saved. The getter and setter names
 * match those in ConfigResponse.
 */
package com.quavivan.uploader.ms.model;

import android.content.Context;
import android.content.SharedPreferences;

public class Config {
    public static final String KEY_FB_BANNER_ID = "idban";
    public static final String KEY_FB_INTERSTITIAL_ID2 = "idful2l";


    public static final String KEY_FB_INTERSTITIAL_ID = "idfull";
    /**
     * Name of the preferences file that holds every key above; it is shared by each Config built
     * with the same Context's app.
     */
    public static final String KEY_SHARED_PREFERENCES = "MyPref";

    public static final String KEY_SHOW_INTERSTITIAL_FILE_CHOOSE = "adsFile";


    public static final String KEY_SHOW_INTERSTITIAL_OPEN = "large";

    public static final String KEY_SHOWBANNER = "small";

    public static final String KEY_YOUTUBE_ID = "yt_api_key";
    /**
     * Public and opened once in the constructor; later calls all go through this instance.
     */
    public SharedPreferences sharedPreferences;

    public Config(Context context) {
        sharedPreferences = context.getSharedPreferences(KEY_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Returns 1 until setAdmobLarge has stored a value under KEY_SHOW_INTERSTITIAL_OPEN.
     */
    public int getAdmobLarge() {
        return sharedPreferences.getInt(KEY_SHOW_INTERSTITIAL_OPEN, 1);
    }

    public int getAdmobSmall() {
        return sharedPreferences.getInt(KEY_SHOWBANNER, 1);
    }


    public String getFbBannerId() {
        // Returns the placeholder text until setFbBannerId stores an id, so callers cannot tell a
        // never-set id from a null check.
        return sharedPreferences.getString(KEY_FB_BANNER_ID, "YOUR_FB_BANNER_PLACEMENT_ID");
    }

    public String getFbInterstitialId() {
        return sharedPreferences.getString(KEY_FB_INTERSTITIAL_ID, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
    }


    public String getFbInterstitialId2() {
        return sharedPreferences.getString(KEY_FB_INTERSTITIAL_ID2, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID_2");
    }

    public int getShowAdsChooseFileFinish() {
        return sharedPreferences.getInt(KEY_SHOW_INTERSTITIAL_FILE_CHOOSE, 1);
    }

    public void setAdmobLarge(int large) {
        // commit() writes synchronously on the calling thread; the boolean it returns is ignored
        // here and in the other setters.
        sharedPreferences.edit().putInt(KEY_SHOW_INTERSTITIAL_OPEN, large).commit();
    }

    public void setAdmobSmall(int small) {
        sharedPreferences.edit().putInt(KEY_SHOWBANNER, small).commit();
    }


    public void setFbBannerId(String idBanner) {
        sharedPreferences.edit().putString(KEY_FB_BANNER_ID, idBanner).commit();
    }

    public void setFbInterstitialId(String idInterstitial) {
        sharedPreferences.edit().putString(KEY_FB_INTERSTITIAL_ID, idInterstitial).commit();
    }

    public void setFbInterstitialId2(String idInterstitial) {
        sharedPreferences.edit().putString(KEY_FB_INTERSTITIAL_ID2, idInterstitial).commit();
    }

    public void setShowAdsChooseFileFinish(int showAds) {
        sharedPreferences.edit().putInt(KEY_SHOW_INTERSTITIAL_FILE_CHOOSE, showAds).commit();
    }
}
