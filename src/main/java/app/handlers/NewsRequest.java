package app.handlers;

import java.util.Hashtable;
import java.util.Map;

import app.offers.AppUtils;

public class NewsRequest extends d.a.b.t.g_2 {
    
    public final PreviewNewsThread owner;
    public final String            newsId;

    
    public NewsRequest(PreviewNewsThread owner, int method, String url, d.a.b.m.b_2 listener,
                        d.a.b.m.a callback, String newsId) {
        super(method, url, listener, callback);
        
        this.owner  = owner;
        this.newsId = newsId;
    }

    

    @Override
    public Map<String, String> i() {
        Map<String, String> params = new Hashtable<>();
        
        params.put("news_id", this.newsId);
        
        String userId = AppUtils.getUserId(this.owner.news.getBaseContext());
        params.put("user_id", userId);
        return params;
    }
}
