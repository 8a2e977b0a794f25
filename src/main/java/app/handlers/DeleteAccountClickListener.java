/*
 * Click handler for the confirm button of the account deletion dialog. It always dismisses that
 * dialog first. With a network, it shows a non-cancelable wait dialog and queues an uncached POST
 * to deactivate the account. The success listener, the error listener and the retry policy all
 * receive the wait dialog. Without a network it only shows a message dialog.
 */
package app.handlers;

import android.app.Activity;
import android.view.View;

import com.belvefen.R;
import com.belvefen.ui.DeleteMyAccount;

import app.offers.AppUtils;
import app.profile.edit.ProgressDialog;
import app.prefs.PrefsHelper;
import com.android.volley.Request;
import androidx.appcompat.app.AlertDialog;

public final class DeleteAccountClickListener implements View.OnClickListener {

    public final DeleteMyAccount.DeleteButtonListener owner;
    public final AlertDialog alertDialog;

    public DeleteAccountClickListener(DeleteMyAccount.DeleteButtonListener buttonListener, AlertDialog dialog) {
        owner = buttonListener;
        alertDialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        alertDialog.dismiss(); // closing the dialog

        if (AppUtils.isNetworkAvailable(owner.activity.getBaseContext())) {
            ProgressDialog progressDialog = new ProgressDialog(owner.activity);
            progressDialog.actionView.setText(owner.activity.getString(R.string.PleaseWaitAMoment));
            AlertDialog waitDialog = progressDialog.create();
            // Made non-cancelable so the user can't leave while the request is pending. The
            // listeners given waitDialog are the ones that close it.
            waitDialog.setCancelable(false);
            waitDialog.show();

            // The request carries owner rather than an id, so whatever it sends is read from the
            // button listener when Volley builds the body.
            Request deleteRequest = new DeleteAccountRequest(
                    owner,
                    Request.Method.POST,
                    "https://api.example/app_api_v8/deactivate_account.php",
                    new DeleteAccountListener(owner, waitDialog),
                    new DeleteAccountErrorListener(owner, waitDialog)
            );
            deleteRequest.setShouldCache(false);
            // The retry policy gets waitDialog too, since a dialog left open here cannot be
            // cancelled by the user.
            deleteRequest.setRetryPolicy(new DeleteAccountRetryPolicy(owner, waitDialog));
            PrefsHelper.getRequestQueue(owner.activity.getBaseContext()).add(deleteRequest);
        } else {
            // Without a network no request is made, and the confirmation dialog is already gone,
            // so the user has to start the deletion again.
            Activity activity = owner.activity;
            AppUtils.showMessageDialog(activity, activity.getString(R.string.NoInternetConnection), false);
        }
    }
}
