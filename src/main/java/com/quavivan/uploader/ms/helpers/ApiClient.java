package com.quavivan.uploader.ms.helpers;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Each Retrofit client is built lazily on first request and reused afterwards.
 */
public class ApiClient {

    public static final String URL_GOOGLE_API = "https://www.googleapis.com";

    public static Retrofit retrofitClientGoogle = null;
    public static Retrofit retrofit;
    /**
     * The config base URL is stored Base64-encoded and goes through Utils.decodeBase64String when
     * the client is first built; the "uploader.config.url" setting gives the URL in use.
     */
    public final static String BASE_URL_CONFIG = "aHR0cHM6Ly9pb3NwYXJzZXIyLmNvbS9zMC9hcGkvU2VydmljZXMv";

    /**
     * The URL from the setting is used as the Retrofit base, so the relative paths in ApiInterface
     * resolve against it.
     */
    public static Retrofit getClientConfig() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("uploader.config.url", Utils.decodeBase64String(BASE_URL_CONFIG)))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getClientGoogle() {


        if (retrofitClientGoogle == null) {
            retrofitClientGoogle = new Retrofit.Builder()
                    .baseUrl(System.getProperty("uploader.google.url", URL_GOOGLE_API))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitClientGoogle;
    }
}
