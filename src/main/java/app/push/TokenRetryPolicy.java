package app.push;

import com.belvefen.services.MyFirebaseMessagingService;

import d.a.b.o;
import d.a.b.r;

/**
 * b() and c() both return 10000; a() does nothing with the error.
 */
public class TokenRetryPolicy implements o {
    public TokenRetryPolicy(MyFirebaseMessagingService service) {
        super();
    }

    @Override
    public int b() {
        return 10000;
    }

    @Override
    public int c() {
        return 10000;
    }

    @Override
    public void a(r error) {}
}
