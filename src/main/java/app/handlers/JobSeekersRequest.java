/*
 * String request for job seekers that sends only the current user's id as a form parameter; the
 * reply goes to the listener given at construction.
 */
package app.handlers;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.belvefen.ui.JobSeekers;

import java.util.Hashtable;
import java.util.Map;
import com.android.volley.AuthFailureError;

public class JobSeekersRequest extends StringRequest {
    public final JobSeekers seekers;

    public JobSeekersRequest(JobSeekers seekers, int requestMethod, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(requestMethod, url, listener, errorListener);
        this.seekers = seekers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new Hashtable<String, String>();
        params.put("user_id", seekers.userId);
        return params;
    }

}
