/*
 * Volley string request that sends a news id and the current user id as form parameters. Volley
 * calls getParams when it builds the body of a POST or PUT. The user id is looked up through the
 * owning thread's PreviewNews context at that moment, not when the request is constructed.
 */
package app.handlers;

import java.util.Hashtable;
import java.util.Map;

import app.offers.AppUtils;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;

public class NewsRequest extends StringRequest {
    
    public final PreviewNewsThread owner;
    public final String            newsId;

    
    public NewsRequest(PreviewNewsThread owner, int method, String url, Response.Listener<String> listener,
                        Response.ErrorListener callback, String newsId) {
        super(method, url, listener, callback);
        
        this.owner  = owner;
        this.newsId = newsId;
    }

    

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Hashtable rejects null values, so a null newsId or user id throws NullPointerException
        // here.
        Map<String, String> params = new Hashtable<>();
        
        params.put("news_id", this.newsId);
        
        String userId = AppUtils.getUserId(this.owner.news.getBaseContext());
        params.put("user_id", userId);
        return params;
    }
}
