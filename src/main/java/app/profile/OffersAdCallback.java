package app.profile;

import com.google.android.gms.ads.AdListener;

public class OffersAdCallback extends AdListener {
    public final OffersFragment offers;

    public OffersAdCallback(OffersFragment fragment) {
        offers = fragment;
    }

    @Override
    public void onAdClosed() {
        // Releases the ad and removes index 1, where onStart inserted it.
        offers.adHandle.destroy();
        offers.adHandle = null;
        offers.adapter.items.remove(1);
        offers.adapter.notifyDataSetChanged();
    }
}
