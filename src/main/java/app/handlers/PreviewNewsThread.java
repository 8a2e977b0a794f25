/*
 * Thread whose only work is to post an AddNewsViewRunnable for newsId to the PreviewNews UI
 * thread, so the view work runs on the main thread. NewsRequest reaches the activity through the
 * news field.
 */
package app.handlers;

import com.belvefen.ui.PreviewNews;

public class PreviewNewsThread extends Thread {
    
    public final PreviewNews news;
    public final String      newsId;

    
    public PreviewNewsThread(PreviewNews news, String newsId) {
        this.news   = news;
        this.newsId = newsId;
    }

    @Override
    public void run() {
        this.news.runOnUiThread(new AddNewsViewRunnable(this, this.newsId));
    }
}
