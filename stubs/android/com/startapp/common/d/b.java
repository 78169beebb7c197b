/*
 * Stand-in for StartApp's com.startapp.common.d.b (not served): a CookieStore that keeps its
 * cookies in the context's preferences, so they outlive the process. Matching, expiry and
 * ordering are the JDK's own cookie store's.
 */
package com.startapp.common.d;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class b implements CookieStore {
    private final CookieStore store = new CookieManager().getCookieStore();
    private final SharedPreferences preferences;

    public b(Context context) {
        preferences = context.getSharedPreferences("com.startapp.common.cookies", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            try {
                JSONObject json = new JSONObject((String) entry.getValue());
                HttpCookie cookie = new HttpCookie(json.getString("name"), json.getString("value"));
                cookie.setDomain(json.optString("domain", null));
                cookie.setPath(json.optString("path", null));
                cookie.setSecure(json.getBoolean("secure"));
                cookie.setVersion(json.getInt("version"));
                long expires = json.getLong("expires");
                if (expires >= 0 && expires <= System.currentTimeMillis()) {
                    preferences.edit().remove(entry.getKey()).apply();
                    continue;
                }
                cookie.setMaxAge(expires < 0 ? -1 : (expires - System.currentTimeMillis()) / 1000);
                String uri = json.optString("uri", null);
                store.add(uri == null ? null : URI.create(uri), cookie);
            } catch (JSONException e) {
                preferences.edit().remove(entry.getKey()).apply();
            }
        }
    }

    private static String key(URI uri, HttpCookie cookie) {
        return (uri == null ? "" : uri.getHost()) + "|" + cookie.getDomain() + "|" + cookie.getPath() + "|" + cookie.getName();
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        store.add(uri, cookie);
        try {
            JSONObject json = new JSONObject()
                    .put("name", cookie.getName())
                    .put("value", cookie.getValue())
                    .put("domain", cookie.getDomain())
                    .put("path", cookie.getPath())
                    .put("secure", cookie.getSecure())
                    .put("version", cookie.getVersion())
                    .put("expires", cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000)
                    .put("uri", uri == null ? null : new URI(uri.getScheme(), uri.getHost(), null, null).toString());
            preferences.edit().putString(key(uri, cookie), json.toString()).apply();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot keep cookie " + cookie, e);
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return store.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return store.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return store.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        preferences.edit().remove(key(uri, cookie)).apply();
        return store.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        preferences.edit().clear().apply();
        return store.removeAll();
    }
}
