// Stand-in for the Google Mobile Ads SDK: why an ad failed to load (the stand-in's loads never fail).
package com.google.android.gms.ads;

public class LoadAdError {
    LoadAdError() {
    }
}
