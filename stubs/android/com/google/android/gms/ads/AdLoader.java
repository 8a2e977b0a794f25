// Stand-in for the Google Mobile Ads SDK: loads native ads. Every loadAd answers, on the main
// thread, with one plain sample ad (its texts say so): onNativeAdLoaded(ad). performClick on
// that ad reports onAdClosed to the AdListener, as when a person opens an ad and comes back to
// the app.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.nativeAdListener = builder.nativeAdListener;
        this.adListener = builder.adListener;
    }

    /**
     * Always answers with the sample ad and sends no request; the SDK's loader fetches an ad over
     * the network and can report a failure instead.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (nativeAdListener != null) nativeAdListener.onNativeAdLoaded(new SampleNativeAd(adListener));
        });
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        /**
         * adUnitId is ignored in this stub; in the SDK it names the ad unit whose ads are
         * requested.
         */
        public Builder(Context context, String adUnitId) {
            if (context == null) throw new NullPointerException("context cannot be null");
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    private static final class SampleNativeAd extends NativeAd {
        private final AdListener adListener;
        private boolean destroyed;

        SampleNativeAd(AdListener adListener) {
            this.adListener = adListener;
        }

        @Override
        public String getHeadline() {
            return "Sample ad";
        }

        @Override
        public String getBody() {
            return "This is a sample ad, shown where a real ad would be.";
        }

        @Override
        public String getCallToAction() {
            return "Open sample ad";
        }

        @Override
        public void destroy() {
            destroyed = true;
        }

        @Override
        public void performClick(Bundle clickData) {
            if (destroyed || adListener == null) return;
            new Handler(Looper.getMainLooper()).post(adListener::onAdClosed);
        }
    }
}
