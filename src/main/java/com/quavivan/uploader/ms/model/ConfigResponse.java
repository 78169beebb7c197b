/*
 * Holds configuration parsed by Gson, whose @SerializedName values map JSON keys onto differently
 * named fields. For example, "strSeparatorYT" fills showAdsChooseFileFinish and "developer" fills
 * fbInterstitialId2. Under Gson's usual behaviour, keys absent from the JSON leave the int fields
 * at 0 and the String fields null. The accessors use the same names as Config's.
 */
package com.quavivan.uploader.ms.model;

import com.google.gson.annotations.SerializedName;

public class ConfigResponse {
    /**
     * The JSON key is spelled "admod", not "admob"; changing the annotation value stops this field
     * from being filled.
     */
    @SerializedName("admodLarge")
    public int admobLarge;
    @SerializedName("admodSmall")
    public int admobSmall;
    @SerializedName("adspaceid")
    public String fbBannerId;
    @SerializedName("publisherid")
    public String fbInterstitialId;

    /**
     * Parsed as an int, so the JSON value here must be numeric or Gson fails on it.
     */
    @SerializedName("strSeparatorYT")
    public int showAdsChooseFileFinish;

    @SerializedName("developer")
    public String fbInterstitialId2;

    public int getAdmobLarge() {
        return admobLarge;
    }

    public int getAdmobSmall() {
        return admobSmall;
    }

    public String getFbBannerId() {
        return fbBannerId;
    }

    public String getFbInterstitialId2() {
        return fbInterstitialId2;
    }

    public String getFbInterstitialId() {
        return fbInterstitialId;
    }

    public int getShowAdsChooseFileFinish() {
        return showAdsChooseFileFinish;
    }

    public void setAdmobLarge(int admobLarge) {
        this.admobLarge = admobLarge;
    }

    public void setAdmobSmall(int admobSmall) {
        this.admobSmall = admobSmall;
    }

    public void setFbBannerId(String fbBannerId) {
        this.fbBannerId = fbBannerId;
    }

    public void setFbInterstitialId2(String fbInterstitialId2) {
        this.fbInterstitialId2 = fbInterstitialId2;
    }

    public void setFbInterstitialId(String fbInterstitialId) {
        this.fbInterstitialId = fbInterstitialId;
    }

    public void setShowAdsChooseFileFinish(int showAdsChooseFileFinish) {
        this.showAdsChooseFileFinish = showAdsChooseFileFinish;
    }

    @Override
    public String toString() {
        // showAdsChooseFileFinish is printed in quotes although it is an int, so it reads like the
        // string fields.
        return "ConfigResponse{" +
                "admobLarge=" + admobLarge +
                ", admobSmall=" + admobSmall +
                ", fbBannerId='" + fbBannerId + '\'' +
                ", fbInterstitialId='" + fbInterstitialId + '\'' +
                ", showAdsChooseFileFinish='" + showAdsChooseFileFinish + '\'' +
                ", fbInterstitialId2='" + fbInterstitialId2 + '\'' +
                '}';
    }
}
