package app.handlers;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvefen.R;
import com.belvefen.ui.ChangeNumberConfirmation;

public final class PhoneVerificationErrorListener implements Response.ErrorListener {
    public final ChangeNumberConfirmation activity;
    public final c.b.c.g_2 progressDialog;

    public PhoneVerificationErrorListener(ChangeNumberConfirmation activity, c.b.c.g_2 progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onErrorResponse(VolleyError response) {
        progressDialog.dismiss();
        Toast.makeText(activity.getBaseContext(), activity.getString(R.string.CantVerifyYourPhoneNumberRightNow), Toast.LENGTH_LONG).show();
    }
}
