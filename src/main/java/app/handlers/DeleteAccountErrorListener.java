/*
 * Volley error callback for the account deletion request, built by
 * DeleteMyAccount.DeleteButtonListener together with the progress dialog it shows.
 */
package app.handlers;

import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.DeleteMyAccount;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import androidx.appcompat.app.AlertDialog;

/**
 * On request failure, closes the progress dialog and tells the user. Local data is left untouched.
 */
public final class DeleteAccountErrorListener implements Response.ErrorListener {

    /**
     * Gives access to the screen, used here only for its context and the failure message string.
     */
    public final DeleteMyAccount.DeleteButtonListener owner;
    /**
     * The progress dialog shown while the deletion request runs; it is dismissed on any error,
     * whatever its kind.
     */
    public final AlertDialog dialog;

    public DeleteAccountErrorListener(DeleteMyAccount.DeleteButtonListener buttonListener, AlertDialog progressDialog) {
        owner = buttonListener;
        dialog = progressDialog;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        dialog.dismiss();
        Toast.makeText(owner.activity.getBaseContext(), owner.activity.getString(R.string.UnableToDeleteYourAccountRightNow), Toast.LENGTH_LONG).show();
    }
}
