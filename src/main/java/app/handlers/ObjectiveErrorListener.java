/*
 * Volley error callback for saving the objective. It shows a long failure toast and returns the
 * screen to its editable state, so the user can try the save again.
 */
package app.handlers;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.Objective;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final public class ObjectiveErrorListener implements Response.ErrorListener {

    public final Objective activity;

    public ObjectiveErrorListener(Objective activity) {
        this.activity = activity;
    }

    @Override
    final public void onErrorResponse(VolleyError error) {

        Toast.makeText(activity.getBaseContext(), activity.getResources().getText(R.string.CantUpdateYourObjectiveRightNow), Toast.LENGTH_LONG).show();

        // Show save icon, and hide the progressbar
        activity.progressBar.setVisibility(View.GONE);
        // After the save item is made visible, invalidateOptionsMenu asks the activity to rebuild
        // its options menu.
        activity.toolbar.getMenu().findItem(R.id.save).setVisible(true);
        activity.invalidateOptionsMenu();
    }

}
