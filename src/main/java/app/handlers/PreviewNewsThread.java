package app.handlers;

import com.belvefen.ui.PreviewNews;

public class PreviewNewsThread extends Thread {
    
    public static final int DEFAULT_FLAG;
    
    public final PreviewNews news;
    public final String      newsId;

    static {
        DEFAULT_FLAG = 0;
    }

    
    public PreviewNewsThread(PreviewNews news, String newsId) {
        this.news   = news;
        this.newsId = newsId;
    }

    @Override
    public void run() {
        this.news.runOnUiThread(new AddNewsViewRunnable(this, this.newsId));
    }
}
