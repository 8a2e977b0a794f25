/*
 * Shared, stateless error callback for the job-categories request, reused through the single
 * INSTANCE.
 */
package app.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class JobCategoriesErrorListener implements Response.ErrorListener {
    public final static JobCategoriesErrorListener INSTANCE = new JobCategoriesErrorListener();

    //request errors are ignored
    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
