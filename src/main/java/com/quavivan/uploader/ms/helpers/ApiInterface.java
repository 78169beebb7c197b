/*
 * Retrofit declarations for two calls: a GET to a relative config path that sends the app package
 * as a query parameter, and a form-encoded OAuth2 token request.
 */
package com.quavivan.uploader.ms.helpers;

import com.quavivan.uploader.ms.model.ConfigResponse;
import com.quavivan.uploader.ms.model.ResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("Appios/admodios_new")
    Call<ConfigResponse> getConfig(@Query("package") String package_name);

    @FormUrlEncoded
    @POST("oauth2/v4/token")
    Call<ResponseModel> getToken(
            @Field("grant_type") String grant_type,
            @Field("client_id") String client_id,
            @Field("client_secret") String client_secret,
            @Field("redirect_uri") String redirect_uri,
            @Field("code") String code);
}
