package app.handlers;

import android.view.View;

import com.belvefen.R;
import com.belvefen.ui.ChangeNumberConfirmation;

import app.offers.AppUtils;
import app.profile.edit.ConfirmationDialog;
import androidx.appcompat.app.AlertDialog;

final public class ConfirmNumberClickListener implements View.OnClickListener{

    public final ChangeNumberConfirmation activity;

    public ConfirmNumberClickListener(ChangeNumberConfirmation activity) {
        this.activity = activity;
    }

    @Override
    final public void onClick(View view) {

        String newPhoneNumber = activity.newPhoneNumber.replace(" ", "").trim().replace("+", "");
        String verificationCode = AppUtils.generateRandomDigits(6);
        String phone = AppUtils.buildSmsUrl(activity.getBaseContext(), newPhoneNumber, verificationCode);


        // Hide the keyboard
        AppUtils.hideKeyboard(activity, view);

        String message = activity.getString(R.string.BelvefenWillSendAnSMS, activity.newPhoneNumber).replace("\\n","\n");

        ConfirmationDialog alert1 = new ConfirmationDialog(activity);

        alert1.setMessage("");
        alert1.messageView.setText(AppUtils.fromHtmlText(message));

        AlertDialog dialog = alert1.create();
        dialog.show();


        // Handle click events :
        alert1.setPositiveButton(activity.getString(R.string.SendNow), new SendSmsClickListener2(activity, dialog, view, phone, verificationCode));
        alert1.setNegativeButton(activity.getString(R.string.Cancel),new DialogDismissListener2(dialog));

    }

}
