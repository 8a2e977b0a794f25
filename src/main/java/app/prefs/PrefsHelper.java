/*
 * Static helpers share one private preferences file and one lazily built Volley queue. The queue
 * sends every request through rewriteUrl, so setting the backend system property redirects all
 * URLs the app builds. Writes use apply, so a value reads back at once while the disk write
 * finishes later.
 */
package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.autofit.et.lib.AutoFitEditText;

import app.autofit.AutoFitTouchListener;

/**
 * The app's preferences (file "MyPref"; an unset value reads as "", 0 or false) and its one
 * Volley request queue.
 */
public class PrefsHelper {

    /**
     * Java system property holding the base URL (scheme, host and port) of the server that takes
     * every request, e.g. http://127.0.0.1:8080. Unset, the URLs go out as the code writes them.
     */
    public static final String BACKEND_PROPERTY = "belvefen.backend";

    /**
     * Built on the first getRequestQueue call and kept for the process.
     */
    private static RequestQueue requestQueue;

    private static SharedPreferences prefs(Context context) {
        // Every getter and setter opens the same private file, so they all share one key space.
        return context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /**
     * The Boolean is unboxed here, so value must not be null.
     */
    public static void putBoolean(Context context, String key, Boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // Built from the application context so the queue holds no activity. Synchronisation
            // keeps two threads from building two queues.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext(),
                    new HurlStack(PrefsHelper::rewriteUrl));
        }
        return requestQueue;
    }

    /**
     * Replaces the scheme and host of url by the configured backend, keeping path and query.
     */
    public static String rewriteUrl(String url) {
        // Read on every request, so a change to the property applies to the next request.
        String base = System.getProperty(BACKEND_PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        String rest = url.substring(url.indexOf(uri.getEncodedAuthority()) + uri.getEncodedAuthority().length());
        return base.replaceAll("/+$", "") + rest;
    }

    /**
     * A touch outside the description hides the keyboard and joins its lines once the text has
     * shrunk to its smallest size.
     */
    public static void setupTextFit(Activity activity, View rootView, AutoFitEditText editText) {
        // Replaces any touch listener already set on rootView.
        rootView.setOnTouchListener(new AutoFitTouchListener(activity, editText));
    }
}
