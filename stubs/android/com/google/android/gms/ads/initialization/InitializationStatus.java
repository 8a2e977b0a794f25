// Stand-in for the Google Mobile Ads SDK: the status handed to OnInitializationCompleteListener
// once MobileAds.initialize has finished (the stand-in has no adapters to report).
package com.google.android.gms.ads.initialization;

/**
 * There is no getAdapterStatusMap() here, unlike the SDK.
 */
public interface InitializationStatus {
}
