/*
 * Shared single instance whose error handler ignores every Volley error, so a failed category load
 * changes nothing.
 */
package app.selection;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class JobCategoryErrorListener implements Response.ErrorListener {
    public static final JobCategoryErrorListener INSTANCE = new JobCategoryErrorListener();

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
