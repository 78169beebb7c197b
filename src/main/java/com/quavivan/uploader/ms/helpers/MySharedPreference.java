/*
 * Wraps one private SharedPreferences file with typed getters and setters for app flags, ad
 * settings, counters, ids and a password. Each getter supplies its own default for a key that was
 * never written, so an unset key and a stored default read the same. The commit setters write to
 * disk synchronously, while the apply setters return at once and write in the background. Either
 * way, the in-memory value is visible to getters immediately.
 */
package com.quavivan.uploader.ms.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreference {
    /**
     * Apart from this constant, which names the file, every constant is the key of one setter and
     * getter pair below.
     */
    public static final String KEY_SHARED_PREFERENCES = "MySharedPreferences";
    public static final String KEY_SHOW_WEB = "showweb";
    public static final String KEY_SHOW_FACEBOOK = "showFbSite";
    public static final String KEY_BOOKMARK = "bookmark";
    public static final String KEY_ENABLE_PASSCODE = "enablePasscode";
    public static final String KEY_DEVSTORE = "devlink";
    public static final String KEY_PACKAGEPR = "packPr";
    public static final String KEY_SHOWPACKPR = "showpackPr";
    public static final String KEY_COUNT_ALBUM = "countAlbum";
    public static final String KEY_PERMISSION_ADS = "permission";
    public static final String KEY_ADS_SHOW_ITEMS_CLICKED = "adsItemClicked";
    public static final String KEY_SEARCH_ADS_SHOW = "adsSearchClicked";
    public static final String KEY_COUNT_ITEMS_CLICKED = "countitemWClicked";
    public static final String KEY_COUNT_SEARCH_CLICKED = "countSearchClicked";
    public static final String KEY_COUNT_HISTORY_SEARCH = "searchHistory";
    public static final String KEY_COUNT_TRENDING_SEARCH = "trending";
    public static final String KEY_URL_SEARCH = "urlSearch";
    public static final String KEY_ADS_BANNER = "bannerAdsShow";
    public static final String KEY_ADS_INTERSTITIAL = "interstitialAdsShow";
    public static final String KEY_FB_BANNER_ID = "fbban";
    public static final String KEY_FB_INTERSTITIAL_ID = "fbint";
    public static final String KEY_SETTING_STATUS = "tag2";
    public static final String KEY_HOME_STATUS = "tag1";
    public static final String KEY_ADMOB_STATUS = "admobEnable";

    /**
     * Every method reads and writes through this one instance.
     */
    public SharedPreferences sharedPreferences;
    public MySharedPreference(Context context) {
        // Uses the fixed file name KEY_SHARED_PREFERENCES. The second constructor lets a caller
        // choose the file.
        sharedPreferences = context.getSharedPreferences(KEY_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }


    /**
     * Instances built with different names use separate files and do not see each other's values.
     */
    public MySharedPreference(Context context, String d) {
        sharedPreferences = context.getSharedPreferences(d, Context.MODE_PRIVATE);
    }

    public void setFirstTime(){
        // commit blocks until the write finishes and returns a success flag, which is ignored
        // here. This class never writes false for "firstTime", so getFirstTime stays true once
        // this has run.
        sharedPreferences.edit().putBoolean("firstTime",true).commit();
    }

    public boolean getFirstTime(){
        // Reads false until setFirstTime has run.
        return  sharedPreferences.getBoolean("firstTime",false);
    }

    public  void setUrlSearch(String u){
        sharedPreferences.edit().putString(KEY_URL_SEARCH,u).commit();
    }

    public  String getUrlSearch(){
        // The default is returned exactly as written, with no decoding here, and setUrlSearch
        // stores any string without checks.
        return sharedPreferences.getString(KEY_URL_SEARCH,"aHR0cHM6Ly9nb29nbGUuY29tL3NlYXJjaD9xPSVz");
    }

    public void setShowWeb(int d){
        sharedPreferences.edit().putInt(KEY_SHOW_WEB,d).commit();
    }

    public int getShowWeb(){
        return sharedPreferences.getInt(KEY_SHOW_WEB,0);
    }

    public void setShowAdsSearchClicked(int d){
        sharedPreferences.edit().putInt(KEY_SEARCH_ADS_SHOW,d).commit();
    }

    public int getShowAdsSearchClicked(){
        // A default of 3 is shared by the search-ads, interstitial, banner, item-web, home,
        // setting and AdMob status getters.
        return sharedPreferences.getInt(KEY_SEARCH_ADS_SHOW,3);
    }

    public void setCountSearchClicked(int d){
        sharedPreferences.edit().putInt(KEY_COUNT_SEARCH_CLICKED,d).commit();
    }

    public int getCountSearchClicked(){
        return sharedPreferences.getInt(KEY_COUNT_SEARCH_CLICKED,0);
    }

    public void setCountTrendingSearch(int d){
        sharedPreferences.edit().putInt(KEY_COUNT_TRENDING_SEARCH,d).commit();
    }

    public int getCountTrendingSearch(){
        // The trending, history, bookmark and album getters default to 1, while the click counters
        // and the show flags default to 0.
        return sharedPreferences.getInt(KEY_COUNT_TRENDING_SEARCH,1);
    }

    public void setCountHistorySearch(int d){
        sharedPreferences.edit().putInt(KEY_COUNT_HISTORY_SEARCH,d).commit();
    }

    public int getCountHistorySearch(){
        return sharedPreferences.getInt(KEY_COUNT_HISTORY_SEARCH,1);
    }

    public void setEnablePasscode(boolean d){
        sharedPreferences.edit().putBoolean(KEY_ENABLE_PASSCODE,d).commit();
    }

    public boolean getEnablePasscode(){
        return sharedPreferences.getBoolean(KEY_ENABLE_PASSCODE,false);
    }

    public void setBookmark(int d){
        sharedPreferences.edit().putInt(KEY_BOOKMARK,d).commit();
    }

    public int getBookmark(){
        return sharedPreferences.getInt(KEY_BOOKMARK,1);
    }

    public void setDevStore(String d){
        sharedPreferences.edit().putString(KEY_DEVSTORE,d).commit();
    }

    public String getDevStore(){
        // Returned when no store value has been saved.
        return sharedPreferences.getString(KEY_DEVSTORE,"demo");
    }

    public void setPackagePr(String d){
        sharedPreferences.edit().putString(KEY_PACKAGEPR,d).commit();
    }

    public String getPackagePr(){
        return sharedPreferences.getString(KEY_PACKAGEPR,"com.video");
    }

    public void setShowPackagePr(int d){
        sharedPreferences.edit().putInt(KEY_SHOWPACKPR,d).commit();
    }

    public int getShowPackagePr(){
        return sharedPreferences.getInt(KEY_SHOWPACKPR,0);
    }

    public void setCountAlbum(int d){
        sharedPreferences.edit().putInt(KEY_COUNT_ALBUM,d).commit();
    }

    public int getCountAlbum(){
        return sharedPreferences.getInt(KEY_COUNT_ALBUM,1);
    }

    public void setPermissionAd(int d){
        sharedPreferences.edit().putInt(KEY_PERMISSION_ADS,d).commit();
    }

    public int getPermissionAd(){
        return sharedPreferences.getInt(KEY_PERMISSION_ADS,0);
    }

    public void setShowInterstitial(int d){
        sharedPreferences.edit().putInt(KEY_ADS_INTERSTITIAL,d).commit();
    }

    public int getShowInterstitial(){
        return sharedPreferences.getInt(KEY_ADS_INTERSTITIAL,3);
    }


    public void setShowBanner(int d){
        sharedPreferences.edit().putInt(KEY_ADS_BANNER,d).commit();
    }

    public int getShowBanner(){
        return sharedPreferences.getInt(KEY_ADS_BANNER,3);
    }

    public void setShowAdsItemWebClicked(int d){
        sharedPreferences.edit().putInt(KEY_ADS_SHOW_ITEMS_CLICKED,d).commit();
    }

    public int getShowAdsItemWebClicked(){
        return sharedPreferences.getInt(KEY_ADS_SHOW_ITEMS_CLICKED,3);
    }

    public void setShowFacebookSite(int d){
        sharedPreferences.edit().putInt(KEY_SHOW_FACEBOOK,d).commit();
    }

    public int getShowFacebookSite(){
        return sharedPreferences.getInt(KEY_SHOW_FACEBOOK,0);
    }

    public void setCountItemWebClicked(int d){
        sharedPreferences.edit().putInt(KEY_COUNT_ITEMS_CLICKED,d).commit();
    }

    public int getCountItemWebClicked(){
        return sharedPreferences.getInt(KEY_COUNT_ITEMS_CLICKED,0);
    }

    public void setListType(boolean isList){
        // Unlike most setters, this uses apply, so it returns before the disk write finishes.
        sharedPreferences.edit().putBoolean("list_type",isList).apply();
    }

    public boolean getListType(){
        return sharedPreferences.getBoolean("list_type",false);
    }

    public boolean getFirstTimeAlbum(){
        // Some keys, such as this one, are inline literals rather than constants, so a rename must
        // change the getter and setter together.
        return sharedPreferences.getBoolean("first_time_album",false);
    }
    public void setFirstTimeAlbum(boolean isFirstTimeAlbum){
        sharedPreferences.edit().putBoolean("first_time_album",isFirstTimeAlbum).apply();
    }

    public boolean getChangeTheme(){
        // The key is "back_from_theme", the same one setFromChangeTheme writes, even though the
        // method names differ.
        return sharedPreferences.getBoolean("back_from_theme",false);
    }
    public void setFromChangeTheme(boolean isFromChangeTheme){
        sharedPreferences.edit().putBoolean("back_from_theme",isFromChangeTheme).apply();
    }

    public  void setOnFirst(boolean st){
        // Building the Editor in steps is equivalent to the chained form used elsewhere.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("setonFirst",st);
        editor.apply();
    }



    public void setPassword(String password){
        // The string is stored exactly as given under the "password" key.
        sharedPreferences.edit().putString("password",password).apply();
    }

    public String getPassword(){
        return sharedPreferences.getString("password","");
    }

    public void setPasswordState(boolean isOpen){
        sharedPreferences.edit().putBoolean("passState",isOpen).apply();
    }

    public boolean getPasswordState(){
        return sharedPreferences.getBoolean("passState",false);
    }

    public int getHomeStatus(){
        // KEY_HOME_STATUS is "tag1" and KEY_SETTING_STATUS is "tag2"; both default to 3.
        return sharedPreferences.getInt(KEY_HOME_STATUS,3);
    }

    public int getSettingStatus(){
        return sharedPreferences.getInt(KEY_SETTING_STATUS, 3);
    }

    public void setHomeKeyStatus(int value){
        // These status setters use commit, so the writes are on disk before they return.
        sharedPreferences.edit().putInt(KEY_HOME_STATUS,value).commit();
    }

    public void setSettingKeyStatus(int value){
        sharedPreferences.edit().putInt(KEY_SETTING_STATUS,value).commit();
    }

    public void setFbBannerId(String id){
        sharedPreferences.edit().putString(KEY_FB_BANNER_ID,id).commit();
    }
    public String getFbBannerId(){
        return sharedPreferences.getString(KEY_FB_BANNER_ID,"YOUR_FB_BANNER_PLACEMENT_ID");
    }

    public void setFbInterstitialId(String id){
        sharedPreferences.edit().putString(KEY_FB_INTERSTITIAL_ID,id).commit();
    }
    public String getFbInterstitialId(){
        return sharedPreferences.getString(KEY_FB_INTERSTITIAL_ID,"YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
    }

    public void setAdmobStatus(int value){
        sharedPreferences.edit().putInt(KEY_ADMOB_STATUS,value).commit();
    }
    public int getAdmobStatus(){
        return sharedPreferences.getInt(KEY_ADMOB_STATUS,3);
    }


}
