package app.handlers;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.Objective;

final public class ObjectiveErrorListener implements d.a.b.m.a {

    public final Objective activity;

    public ObjectiveErrorListener(Objective activity) {
        this.activity = activity;
    }

    @Override
    final public void a(d.a.b.r error) {

        Toast.makeText(activity.getBaseContext(), activity.getResources().getText(R.string.CantUpdateYourObjectiveRightNow), Toast.LENGTH_LONG).show();

        // Show save icon, and hide the progressbar
        activity.progressBar.setVisibility(View.GONE);
        activity.toolbar.getMenu().findItem(R.id.save).setVisible(true);
        activity.invalidateOptionsMenu();
    }

}
