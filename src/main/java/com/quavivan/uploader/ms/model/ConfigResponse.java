package com.quavivan.uploader.ms.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps the "admodLarge" and "admodSmall" JSON names onto the admob fields; the JSON spelling
 * must stay as it is or those fields keep their default 0.
 */
public class ConfigResponse {
    @SerializedName("admodLarge")
    public int admobLarge;
    @SerializedName("admodSmall")
    public int admobSmall;
    @SerializedName("adspaceid")
    public String adspaceid;
    @SerializedName("publisherid")
    public String publisherid;

    /**
     * Parsed as an int; a non-numeric JSON value for this key makes Gson fail the whole parse.
     */
    @SerializedName("strSeparatorYT")
    public int strSeparatorYT;

    @SerializedName("developer")
    public String developer;

    public int getAdmobLarge() {
        return admobLarge;
    }

    public int getAdmobSmall() {
        return admobSmall;
    }

    public String getAdspaceid() {
        return adspaceid;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getPublisherid() {
        return publisherid;
    }

    public int getStrSeparatorYT() {
        return strSeparatorYT;
    }

    public void setAdmobLarge(int admobLarge) {
        this.admobLarge = admobLarge;
    }

    public void setAdmobSmall(int admobSmall) {
        this.admobSmall = admobSmall;
    }

    public void setAdspaceid(String adspaceid) {
        this.adspaceid = adspaceid;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setPublisherid(String publisherid) {
        this.publisherid = publisherid;
    }

    public void setStrSeparatorYT(int strSeparatorYT) {
        this.strSeparatorYT = strSeparatorYT;
    }

    @Override
    public String toString() {
        // strSeparatorYT is printed in quotes although it is an int, so it reads like the string
        // fields.
        return "ConfigResponse{" +
                "admobLarge=" + admobLarge +
                ", admobSmall=" + admobSmall +
                ", adspaceid='" + adspaceid + '\'' +
                ", publisherid='" + publisherid + '\'' +
                ", strSeparatorYT='" + strSeparatorYT + '\'' +
                ", developer='" + developer + '\'' +
                '}';
    }
}
