/*
 * Shared, stateless error callback for the job-seekers request, reused through the single
 * INSTANCE.
 */
package app.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class JobSeekersErrorListener implements Response.ErrorListener {
    public final static JobSeekersErrorListener INSTANCE = new JobSeekersErrorListener();

    //request errors are ignored
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
