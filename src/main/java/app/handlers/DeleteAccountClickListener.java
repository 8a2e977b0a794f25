package app.handlers;

import android.app.Activity;
import android.view.View;

import com.belvefen.R;
import com.belvefen.ui.DeleteMyAccount$DeleteButtonListener;

import app.offers.AppUtils;
import app.profile.edit.ProgressDialog;

/**
 * Confirm button of the delete-account dialog. It sends the deactivate request behind a blocking
 * progress dialog, or reports no connection.
 */
public final class DeleteAccountClickListener implements View.OnClickListener {

    public final DeleteMyAccount$DeleteButtonListener owner;
    public final c.b.c.g_2 alertDialog;

    public DeleteAccountClickListener(DeleteMyAccount$DeleteButtonListener to, c.b.c.g_2 dialog) {
        owner = to;
        alertDialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        alertDialog.dismiss(); // closing the dialog

        if (AppUtils.isNetworkAvailable(owner.this$0.getBaseContext())) {
            ProgressDialog progressDialog = new ProgressDialog(owner.this$0);
            progressDialog.messageView.setText(owner.this$0.getString(R.string.PleaseWaitAMoment));
            c.b.c.g_2 dialog2 = progressDialog.build();
            // Made non-cancelable so the user can't leave while the request is pending. The
            // listeners given dialog2 are the ones that close it.
            dialog2.setCancelable(false);
            dialog2.show();

            d.a.b.k deleteRequest = new DeleteAccountRequest(
                    owner,
                    1,
                    "https://api.example/app_api_v8/deactivate_account.php",
                    new DeleteAccountListener(owner, dialog2),
                    new DeleteAccountErrorListener2(owner, dialog2)
            );
            deleteRequest.s_2 = false;
            // This listener gets the same progress dialog as the response and error listeners, so
            // any of them can close it.
            deleteRequest.v = new DeleteAccountErrorListener(owner, dialog2);
            c.o.x.a.s(owner.this$0.getBaseContext()).a(deleteRequest);
        } else {
            Activity activity = owner.this$0;
            AppUtils.showMessageDialog(activity, activity.getString(R.string.NoInternetConnection), false);
        }
    }
}
