/*
 * Volley string request for posting a job request. The constructor copies four values into final
 * fields, and getParams() turns them into form parameters only when Volley builds the body,
 * URL-encoding just the description.
 */
package app.offers;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Hashtable;
import java.util.Map;

/**
 * Posts a job request; getParams() builds its parameters, with lang taken from the current app language.
 */
public class JobRequestPost extends StringRequest {
    public final String user_id;
    public final String job_title_id;
    public final String request_description;
    public final String posted_date_time;

    public JobRequestPost(
            final SyncHelper owner,
            int method,
            String url,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener,
            String user_id,
            String job_title_id,
            String request_description,
            String posted_date_time
            )
    {
        super(method, url, listener, errorListener);

        this.user_id = user_id;
        this.job_title_id = job_title_id;
        this.request_description = request_description;
        this.posted_date_time = posted_date_time;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Hashtable rejects null values. user_id, job_title_id, the encoded description and
        // posted_date_time must therefore all be non-null when Volley asks for the parameters, or
        // put throws NullPointerException.
        Map<String, String> params = new Hashtable<>();

        params.put("lang", AppUtils.currentLanguage());
        params.put("user_id", user_id);
        params.put("job_title_id", job_title_id);
        params.put("request_description", AppUtils.urlEncode(request_description));
        // The timestamp string is forwarded exactly as given; no time zone parameter accompanies
        // it, unlike JobOfferRequest.
        params.put("posted_date_time", posted_date_time);

        return params;
    }
}
