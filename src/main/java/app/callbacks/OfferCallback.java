/*
 * Listener receiving four strings in order: address, phone, email and website.
 */
package app.callbacks;

public interface OfferCallback {
    void onOffer(String address, String phone, String email, String website);
}
