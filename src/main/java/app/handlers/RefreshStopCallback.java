package app.handlers;

/**
 * On a request error, this only stops the refresh indicator, and the list is not reloaded.
 */
public final class RefreshStopCallback implements d.a.b.m.a {
    public final RequestsLoadThread activity;

    @Override
    public final void a(d.a.b.r error) {
        this.activity.activity.refreshLayout.setRefreshing(false);
    }

    public RefreshStopCallback(RequestsLoadThread requestsLoadThread) {
        this.activity = requestsLoadThread;
    }
}
