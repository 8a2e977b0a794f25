package app.handlers;

public class RequestRetryPolicy implements d.a.b.o {
    
    public RequestRetryPolicy(PreviewNewsThread context) {}

    @Override
    public int b() {
        return 10000;
    }

    @Override
    public int c() {
        return 5;
    }

    @Override
    public void a(d.a.b.r error) {}
}
