/*
 * Volley retry policy for the current-city update, giving each attempt a 10-second timeout. The
 * first failure Volley passes to retry closes the progress dialog, shows a short toast and
 * rethrows the error, which ends the request without another attempt.
 */
package app.handlers;

import android.widget.Toast;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.belvefen.R;
import com.belvefen.ui.SelectCurrentCity;
import androidx.appcompat.app.AlertDialog;

public class CityUpdateRetryPolicy implements RetryPolicy {
    public final SelectCurrentCity.UpdateCityClickListener cityTask;
    public final AlertDialog progressDialog;

    public CityUpdateRetryPolicy(SelectCurrentCity.UpdateCityClickListener cityTask, AlertDialog progressDialog) {
        this.cityTask = cityTask;
        this.progressDialog = progressDialog;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        // Volley calls retry on a network thread, so the dialog and toast work is posted to the
        // activity's UI thread.
        cityTask.outer.runOnUiThread(() -> {
            progressDialog.dismiss();
            Toast.makeText(cityTask.outer.getBaseContext(), cityTask.outer.getString(R.string.CantUpdateCurrentCityRightNow), Toast.LENGTH_SHORT).show();
        });
        throw error;
    }

    @Override
    public int getCurrentTimeout() {
        return 10000;
    }

    @Override
    public int getCurrentRetryCount() {
        return 10;
    }

}
