/*
 * Loads one native ad for OffersFragment in two steps. Mobile Ads calls onInitializationComplete,
 * which builds an AdLoader with this object as the native ad receiver, and the loader then calls
 * onNativeAdLoaded. The fragment's adHandle owns at most one ad at a time. The start time given to
 * the constructor is stored only once an ad arrives.
 */
package app.profile;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;

import app.prefs.PrefsHelper;

// Once Mobile Ads is initialised, loads one native ad and shows it as row 1 of the offers list.
public class NativeAdLoadTask implements OnInitializationCompleteListener, NativeAd.OnNativeAdLoadedListener {

    public final OffersFragment fragment;
    /**
     * Stored under profile_visibility when an ad loads. It is the time the task was made, not the
     * load time.
     */
    public final long startMillis;

    public NativeAdLoadTask(OffersFragment fragment, long startMillis) {
        this.fragment = fragment;
        this.startMillis = startMillis;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        // Initialisation can finish after the fragment has left its activity, and then its context
        // must not be used.
        if (!fragment.isAdded()) {
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(fragment.context, "ca-app-pub-3940256099942544/2247696110")
                .forNativeAd(this)
                .withAdListener(new OffersAdCallback(fragment))
                .build();
        // forNativeAd(this) routes a loaded ad back to onNativeAdLoaded, and load failures go to
        // OffersAdCallback.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        if (!fragment.isAdded()) {
            // An ad that arrives too late is destroyed at once, because nothing else holds it.
            nativeAd.destroy();
            return;
        }
        if (fragment.adHandle != null) {
            // An ad from an earlier view of the list is replaced.
            fragment.adHandle.destroy();
        }
        // The fragment now owns this ad and must destroy it before replacing it.
        fragment.adHandle = nativeAd;
        // OffersFragment loads the next ad only a minute after this one.
        PrefsHelper.putLong(fragment.context, "profile_visibility", startMillis);
        // Rebuilds the rows; buildItems puts the ad at index 1, after the header.
        fragment.loadOffers();
    }
}
