// Stand-in for the Google Mobile Ads SDK: the ad event the app overrides; it does nothing here.
package com.google.android.gms.ads;

/**
 * Only onAdClosed exists here; the SDK's AdListener also has load, failure, open, click and
 * impression callbacks.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
