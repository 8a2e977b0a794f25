/*
 * Runs as the Volley error callback for the city update. It takes its screen and its progress
 * dialog from the click listener that started the request.
 */
package app.handlers;

import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.SelectCurrentCity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import androidx.appcompat.app.AlertDialog;

/**
 * On a failed city save, closes the progress dialog and tells the user. The stored city is
 * unchanged.
 */
public final class CityUpdateErrorListener implements Response.ErrorListener {

    public final SelectCurrentCity.UpdateCityClickListener owner;
    public final AlertDialog dialog;

    public CityUpdateErrorListener(SelectCurrentCity.UpdateCityClickListener buttonListener, AlertDialog progressDialog) {
        owner = buttonListener;
        dialog = progressDialog;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The dialog is dismissed first, whatever the error type, so it never stays up after a
        // failure.
        dialog.dismiss();
        // owner.outer is the SelectCurrentCity activity and supplies both the context and the
        // message text.
        Toast.makeText(owner.outer.getBaseContext(), owner.outer.getString(R.string.CantUpdateCurrentCityRightNow), Toast.LENGTH_SHORT).show();
    }
}
