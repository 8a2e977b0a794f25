package app.handlers;

/**
 * The constructor argument is not kept. Every instance returns the same fixed values.
 */
public class RequestRetryPolicy2 implements d.a.b.o {
    public RequestRetryPolicy2(OfferPreviewThread offerPreviewThread) {
    }

    @Override
    public void a(d.a.b.r error) {
    }

    @Override
    public int b() {
        return 10000;
    }

    @Override
    public int c() {
        return 5;
    }
}
