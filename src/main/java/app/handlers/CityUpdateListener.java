package app.handlers;

import com.belvefen.R;
import com.belvefen.ui.MainActivity;
import com.belvefen.ui.SelectCurrentCity$SaveButtonListener;

import android.content.Intent;
import android.widget.Toast;

import app.db.DatabaseHelper;

public final class CityUpdateListener implements d.a.b.m.b_2 {

    public final SelectCurrentCity$SaveButtonListener owner;
    public final c.b.c.g_2 dialog;

    public CityUpdateListener(SelectCurrentCity$SaveButtonListener to, c.b.c.g_2 dlg) {
        owner = to;
        dialog = dlg;
    }

    @Override
    public final void a(Object o) {
        String response = (String) o;
        // City id and name are stored only on "ok", and then the professional statuses are
        // rebuilt.
        if (response.equals("ok")) {
            c.o.x.a.w(owner.this$0.getBaseContext(), "city_id", owner.this$0.selectedCityId);
            c.o.x.a.z(owner.this$0.getBaseContext(), "city_name", owner.this$0.selectedCityName);
            DatabaseHelper db = DatabaseHelper.getInstance(owner.this$0.getBaseContext());
            db.deleteProfessionalStatus();
            // Defaults are inserted only if no always-visible status remains after the delete. The
            // default profession goes in first with 1, 1, then profession array entries with 0, 1.
            boolean hasAVisibleStatus = db.hasAlwaysVisibleStatus();

            if (!hasAVisibleStatus) {
                String[] cities = owner.this$0.getResources().getStringArray(R.array.profession);
                String defaultJob = owner.this$0.getString(R.string.DefaultProfession);
                db.insertProfessionalStatus(defaultJob, 1, 1);

                for (int i = 0; i < cities.length - 1; i++)
                    db.insertProfessionalStatus(cities[i], 0, 1);
            }

            // MainActivity is opened and this screen is closed on the success path.
            owner.this$0.startActivity(new Intent(owner.this$0, MainActivity.class));
            owner.this$0.finish();
        } else {
            dialog.dismiss();
            Toast.makeText(owner.this$0.getBaseContext(), owner.this$0.getString(R.string.CantUpdateCurrentCityRightNow), Toast.LENGTH_SHORT).show();
        }
    }
}
