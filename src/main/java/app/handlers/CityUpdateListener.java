package app.handlers;

import com.belvefen.R;
import com.belvefen.ui.MainActivity;
import com.belvefen.ui.SelectCurrentCity;

import android.content.Intent;
import android.widget.Toast;

import app.db.DatabaseHelper;
import com.android.volley.Response;
import app.prefs.PrefsHelper;
import androidx.appcompat.app.AlertDialog;

/**
 * Handles the server reply to a city change from SelectCurrentCity. On "ok" it stores the new city
 * id and name, deletes the professional statuses, and reinserts defaults when none is always
 * visible, then opens MainActivity. Any other reply dismisses the progress dialog and shows a
 * toast.
 */
public final class CityUpdateListener implements Response.Listener<String> {

    public final SelectCurrentCity.UpdateCityClickListener owner;
    public final AlertDialog dialog;

    public CityUpdateListener(SelectCurrentCity.UpdateCityClickListener buttonListener, AlertDialog progressDialog) {
        owner = buttonListener;
        dialog = progressDialog;
    }

    @Override
    public final void onResponse(String response) {
        if (response.equals("ok")) {
            PrefsHelper.putInt(owner.outer.getBaseContext(), "city_id", owner.outer.cityId);
            PrefsHelper.putString(owner.outer.getBaseContext(), "city_name", owner.outer.cityName);
            DatabaseHelper db = DatabaseHelper.getInstance(owner.outer.getBaseContext());
            db.deleteProfessionalStatus();
            boolean hasAVisibleStatus = db.hasAlwaysVisibleStatus();

            // Defaults are only inserted when hasAlwaysVisibleStatus reports none left after the
            // delete: the default profession first, with arguments 1, 1, then the array entries
            // with 0, 1.
            if (!hasAVisibleStatus) {
                String[] cities = owner.outer.getResources().getStringArray(R.array.profession);
                String defaultJob = owner.outer.getString(R.string.DefaultProfession);
                db.insertProfessionalStatus(defaultJob, 1, 1);

                // Stops one short of the array's end: with 5 entries, indices 0 to 3 are inserted
                // and the last one is not.
                for (int i = 0; i < cities.length - 1; i++)
                    db.insertProfessionalStatus(cities[i], 0, 1);
            }

            owner.outer.startActivity(new Intent(owner.outer, MainActivity.class));
            owner.outer.finish();
        } else {
            // The city preferences are left as they were, so the old city stays selected.
            dialog.dismiss();
            Toast.makeText(owner.outer.getBaseContext(), owner.outer.getString(R.string.CantUpdateCurrentCityRightNow), Toast.LENGTH_SHORT).show();
        }
    }
}
