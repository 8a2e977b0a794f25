// Stand-in for the Google Mobile Ads SDK: a loaded native ad, whose texts the app lays out itself.
// AdLoader hands out the stand-in's one sample ad.
package com.google.android.gms.ads.nativead;

import android.os.Bundle;

/**
 * The SDK class also has getIcon, getImages, getAdvertiser and more.
 */
public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract void destroy();

    public abstract void performClick(Bundle clickData);

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
