package app.handlers;

/**
 * Shared stateless instance: offer-view request errors are swallowed with no message.
 */
public final class IgnoreOfferErrorListener implements d.a.b.m.a {

    public static final IgnoreOfferErrorListener instance= new IgnoreOfferErrorListener();

    @Override
    public final void a(d.a.b.r error) {
        int priority = OfferPreviewThread.DEFAULT_PRIORITY;
    }
}
