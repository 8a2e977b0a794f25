package app.handlers;

/** Retry policy that stops the refresh indicator of the screen on each retry. */
public class ScreenRetryPolicy implements d.a.b.o {
    public final RequestsLoadThread screen;

    public ScreenRetryPolicy(RequestsLoadThread screen) {
        this.screen = screen;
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
        screen.activity.refreshLayout.setRefreshing(false);
    }
}
