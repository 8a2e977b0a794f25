package app.profile;

public class OffersAdCallback extends d.j.b.b.a.c_2 {
    public final OffersFragment offers;

    public OffersAdCallback(OffersFragment frag) {
        offers = frag;
    }

    @Override
    public void g() {
        // Releases the ad and removes index 1, where j0 inserted it.
        offers.adHandle.a();
        offers.adHandle = null;
        offers.adapter.items.remove(1);
        offers.adapter.l.b();
    }
}
