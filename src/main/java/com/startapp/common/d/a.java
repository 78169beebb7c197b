/*
 * Holds one process-wide CookieManager with the ACCEPT_ALL policy and uses it to add stored
 * cookies to outgoing HttpURLConnection requests and to save cookies from their responses.
 * b(Context), or a(Context) on Gingerbread and later, must be called first. Until then a() returns
 * null, and both connection helpers leave the connection untouched.
 */
package com.startapp.common.d;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class a {

    public static CookieManager a;

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public static void a(Context context) {
        // Each call replaces the shared manager, so cookies held by an earlier manager are no
        // longer used.
        a = new CookieManager(new b(context), CookiePolicy.ACCEPT_ALL);
    }

    public static void b(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            a(context);
        }
    }

    /**
     * Call this before the connection is made, because HttpURLConnection refuses new request
     * properties once it is connected.
     */
    public static void a(HttpURLConnection connection, String reqUrl) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            CookieManager cookieManager = a();
            if (cookieManager != null) {
                Map<String, List<String>> cookies = cookieManager.get(
                        URI.create(reqUrl),
                        connection.getRequestProperties()
                );
                if (cookies != null && cookies.size() > 0 && cookies.get("Cookie").size() > 0) {
                    // Values are joined into one header; ["x=1", "y=2"] becomes "x=1; y=2".
                    connection.addRequestProperty("Cookie", TextUtils.join("; ", cookies.get("Cookie")));
                }
            }
        }
    }

    /**
     * Call this after the response has arrived, so getHeaderFields holds its Set-Cookie headers.
     */
    public static void b(HttpURLConnection connection, String reqUrl) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                CookieManager cookieManager = a();
                if (cookieManager != null) {
                    cookieManager.put(URI.create(reqUrl), connection.getHeaderFields());
                }
            }
        } catch (Throwable t) {
            // Any exception from put or URI.create, such as an IllegalArgumentException for a
            // malformed reqUrl, passes through unchanged.
            throw rethrow(t);
        }
    }

    public static CookieManager a() {
        return a;
    }

    // Rethrows any exception, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
