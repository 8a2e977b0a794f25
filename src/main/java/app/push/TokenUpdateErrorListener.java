package app.push;

import com.belvefen.services.MyFirebaseMessagingService;

import d.a.b.m;
import d.a.b.r;

public final class TokenUpdateErrorListener implements m.a {
    /**
     * Single shared instance; a() keeps nothing and leaves the pending flag unchanged.
     */
    public static final TokenUpdateErrorListener INSTANCE = new TokenUpdateErrorListener();

    @Override
    public final void a(r error) {
        int defaultValue = MyFirebaseMessagingService.DEFAULT_VALUE;
    }
}
