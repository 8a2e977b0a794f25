package app.profile;

/**
 * b() and c() both return 10000, and errors passed to a() are dropped without any feedback.
 */
public class RequestRetryPolicy implements d.a.b.o {

    public RequestRetryPolicy(JobCategoriesFragment owner ) {
    }

    @Override
    public int b() {
        int socketTimeout = 10000;
        return socketTimeout;
    }

    @Override
    public int c() {
        return 10000;
    }

    @Override
    public void a(d.a.b.r error) {
    }

}
