package app.offers;

import d.a.b.m;
import app.network.cache.g_2;

import java.util.Hashtable;
import java.util.Map;

/**
 * Posts a job request; i() builds its parameters, with lang taken from the current app language.
 */
public class JobRequestPost extends g_2 {
    public final String user_id;
    public final String job_title_id;
    public final String request_description;
    public final String posted_date_time;

    public JobRequestPost(
            final SyncHelper owner,
            int method,
            String url,
            m.b_2 listener,
            m.a errorListener,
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
    public Map<String, String> i() {
        // Hashtable throws NullPointerException on a null value, so all four fields must be
        // non-null; only the description is urlEncoded.
        Map<String, String> params = new Hashtable<>();

        params.put("lang", AppUtils.currentLanguage());
        params.put("user_id", user_id);
        params.put("job_title_id", job_title_id);
        params.put("request_description", AppUtils.urlEncode(request_description));
        params.put("posted_date_time", posted_date_time);

        return params;
    }
}
