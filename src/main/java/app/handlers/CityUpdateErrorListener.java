package app.handlers;

import android.widget.Toast;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.belvefen.R;
import com.belvefen.ui.SelectCurrentCity.CityUpdateTask;

public class CityUpdateErrorListener implements RetryPolicy {
    public final CityUpdateTask cityTask;
    public final c.b.c.g_2 progressDialog;

    public CityUpdateErrorListener(CityUpdateTask cityTask, c.b.c.g_2 progressDialog) {
        this.cityTask = cityTask;
        this.progressDialog = progressDialog;
    }

    @Override
    public void retry(VolleyError response) {
        progressDialog.dismiss();
        Toast.makeText(cityTask.owner.getBaseContext(), cityTask.owner.getString(R.string.CantUpdateCurrentCityRightNow), Toast.LENGTH_SHORT).show();
    }

    @Override
    public int b() {
        return 10000;
    }

    @Override
    public int c() {
        return 10;
    }

}
