package com.quavivan.uploader.ms.helpers;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;

/**
 * Shared transport and JSON factory for the YouTube client, and the OAuth client of the app.
 */
public class Auth {
    public static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();
    public static final JsonFactory JSON_FACTORY = GsonFactory.getDefaultInstance();

    public static final String CLIENT_ID = "YOUR_WEB_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_WEB_CLIENT_SECRET";
}
