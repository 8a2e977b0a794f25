/*
 * Shared single instance whose error handler does nothing, so a failed city load changes no state.
 */
package app.selection;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CityErrorListener implements Response.ErrorListener {
    public static final CityErrorListener INSTANCE = new CityErrorListener();

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
