// Stand-in for the Google Mobile Ads SDK: initialize() has nothing to set up; it reports
// completion to the listener on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (context == null) throw new IllegalArgumentException("Context cannot be null.");
        if (listener == null) return;
        final InitializationStatus status = new InitializationStatus() {
        };
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
    }
}
