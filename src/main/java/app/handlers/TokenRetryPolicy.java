package app.handlers;

/**
 * Returns the same values as AccountRetryPolicy, but its error callback does nothing.
 */
public class TokenRetryPolicy implements d.a.b.o {

    public TokenRetryPolicy(AccountSyncThread thread){
    }

    @Override
    public int b() {
        return 10000;
    }

    @Override
    public int c() {
        return 5;
    }

    @Override
    public void a(d.a.b.r error) {
    }
}
