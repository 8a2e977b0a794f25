/*
 * Posts a news-view report for one news item through the shared Volley queue. NewsViewedResponse
 * marks the item synced when the server confirms, and errors are ignored. While offline nothing is
 * sent, so the item simply stays unsynced.
 */
package app.handlers;

import com.android.volley.Request;

import app.offers.AppUtils;
import app.prefs.PrefsHelper;

public final class AddNewsViewRunnable implements Runnable {
    public final PreviewNewsThread newsHost;
    public final String newsId;

    public AddNewsViewRunnable(PreviewNewsThread newsHost, String newsId) {
        this.newsHost = newsHost;
        this.newsId = newsId;
    }

    //sends a view of the news item if the network is available
    @Override
    public final void run() {
        if (AppUtils.isNetworkAvailable(newsHost.news.getBaseContext())) {
            // newsId goes to both NewsRequest and NewsViewedResponse, so the confirmed item can be
            // matched again when the reply arrives.
            Request request = new NewsRequest(newsHost, Request.Method.POST, "https://newsapp.example/app_api_v8/addNewsViews.php", new NewsViewedResponse(newsHost, newsId), NewsViewsErrorListener.INSTANCE, newsId);
            request.setShouldCache(false);
            request.setRetryPolicy(new RequestRetryPolicy(newsHost));
            PrefsHelper.getRequestQueue(newsHost.news).add(request);
        }
    }
}
