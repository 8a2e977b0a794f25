/*
 * Volley response callback for saving the objective. It keeps the sent text locally when the
 * server accepts it, plays a sound for a non-empty objective, and always closes the Objective
 * screen.
 */
package app.handlers;

import com.belvefen.ui.Objective;
import com.android.volley.Response;
import app.prefs.PrefsHelper;

final public class ObjectiveSaveListener implements Response.Listener<String> {

    public final Objective activity;
    /**
     * The text that was sent is held here, because it is saved from this field rather than from
     * the response.
     */
    public final String objective;

    public ObjectiveSaveListener(Objective activity, String objective) {
        this.activity = activity;
        this.objective = objective;
    }

    /*
    |-------------------------------------------------------------------------------
    | Get the response about success in saving user objective
    |-------------------------------------------------------------------------------
    |
    | The objective is stored locally only when the server answers "ok".
    |
     */
    @Override
    final public void onResponse(String response) {

        if (response.equals("ok")) {
            PrefsHelper.putString(activity.context, "objective", objective);
        }

        // ** Play the sound if the objective is not empty
        // A screen closed while the save was on its way has released its player.
        if (!activity.isDestroyed())
            if (!objective.equals("")) activity.player.start();

        // finish runs for any reply, so a rejected save also closes the screen and leaves the
        // stored objective unchanged.
        activity.finish();
    }
}
