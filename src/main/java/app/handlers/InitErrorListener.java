/*
 * Volley error callback for the startup registration request; any network or server error switches
 * the Initializing screen to its failed state.
 */
package app.handlers;

import com.belvefen.ui.Initializing;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final public class InitErrorListener implements Response.ErrorListener {

    public final Initializing activity;

    public InitErrorListener(Initializing activity) {
        this.activity = activity;
    }

    @Override
    final public void onErrorResponse(VolleyError error) {
        activity.showRegistrationFailed();
    }

}
