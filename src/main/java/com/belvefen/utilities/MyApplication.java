/*
 * Application subclass that stores itself in both static fields in onCreate, so they hold the same
 * instance from then on and are null before it. reset cancels every request on the shared Volley
 * queue, since its filter accepts them all.
 */
package com.belvefen.utilities;

import android.app.Application;

import app.prefs.PrefsHelper;

/**
 * The application. Its state is reset when the account's local data is wiped.
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    public static MyApplication appState;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appState = this;
    }

    /**
     * Drops the requests still queued for the wiped account, so that none of their answers is
     * applied to the next one.
     */
    public void reset() {
        PrefsHelper.getRequestQueue(this).cancelAll(request -> true);
    }
}
