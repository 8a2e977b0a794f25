package app.callbacks;

/**
 * Takes four strings in a fixed order; callers must match positions.
 */
public interface OfferCallback {
    void onOffer(String s, String t, String u, String v);
}
