package app.handlers;

final public class ViewCountUpdater implements Runnable {

    public final RequestsLoadThread activity;

    public ViewCountUpdater(RequestsLoadThread activity) {
        this.activity = activity;
    }

    @Override
    public final void run(){
        d.a.b.k stringRequest = new UserIdRequest(activity, 1, "https://app-backend.example/app_api_v8/updateMyRequestsViews.php",
                new RequestsSyncCallback(activity), new RefreshStopCallback(activity));

        // Don't cache the request and use a custom retry policy :
        stringRequest.s_2 = false;
        stringRequest.v = new ScreenRetryPolicy(activity);

        c.o.x.a.s(activity.activity).a(stringRequest);
    }

}
