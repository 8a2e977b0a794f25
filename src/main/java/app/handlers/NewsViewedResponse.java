/*
 * Handles the server's reply to a news-view report. On "ok" it sets is_sync to 1 in the provider's
 * news rows for that id and in the matching in-memory item on the PreviewNews screen, so the
 * stored state and the shown state agree.
 */
package app.handlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.android.volley.Response;
import com.belvefen.data.OffersProvider;
import com.belvefen.ui.PreviewNews;

public final class NewsViewedResponse implements Response.Listener {
    public final PreviewNewsThread newsHost;
    public final String newsId;

    public NewsViewedResponse(PreviewNewsThread newsHost, String newsId) {
        this.newsHost = newsHost;
        this.newsId = newsId;
    }

    //when the server confirms the view, mark the news item as synced
    @Override
    public final void onResponse(Object response) {
        String result = (String) response;
        // Any other reply leaves both copies unsynced.
        if (result.equals("ok")) {
            ContentValues values = new ContentValues();
            values.put("is_sync", 1);
            ContentResolver contentResolver = newsHost.news.getContentResolver();
            Uri newsUri = OffersProvider.newsUri;
            String[] selectionArgs = new String[1];
            int i = 0;
            selectionArgs[0] = newsId;
            // The selection binds newsId to news_id=?, so every stored row with that id is
            // updated.
            contentResolver.update(newsUri, values, "news_id=?", selectionArgs);
            PreviewNews previewNews = newsHost.news;
            for (; i < previewNews.newsList.size(); i++) {
                // Stops at the first match. If the item is no longer in newsList, only the stored
                // row changes.
                if (previewNews.newsList.get(i).id.equals(newsId)) {
                    previewNews.newsList.get(i).isSync = 1;
                    return;
                }
            }
        }
    }
}
