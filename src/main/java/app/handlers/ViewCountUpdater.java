package app.handlers;

import app.prefs.PrefsHelper;
import com.android.volley.Request;

final public class ViewCountUpdater implements Runnable {

    public final RequestsLoadThread activity;

    public ViewCountUpdater(RequestsLoadThread activity) {
        this.activity = activity;
    }

    @Override
    public final void run(){
        Request stringRequest = new UserIdRequest(activity, Request.Method.POST, "https://app-backend.example/app_api_v8/updateMyRequestsViews.php",
                new RequestsSyncCallback(activity), new RefreshStopCallback(activity));

        // Don't cache the request and use a custom retry policy :
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new ScreenRetryPolicy(activity));

        PrefsHelper.getRequestQueue(activity.activity).add(stringRequest);
    }

}
