package com.quavivan.uploader.ms.model;

import com.google.gson.annotations.SerializedName;

/**
 * The token endpoint's answer to an authorization code exchange.
 */
public class ResponseModel {
    @SerializedName("access_token")
    public String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
