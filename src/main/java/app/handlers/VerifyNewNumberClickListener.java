package app.handlers;

import android.telephony.PhoneNumberUtils;
import android.view.View;

import com.belvefen.R;
import com.belvefen.ui.VerifyingNewPhoneNumber;

import app.offers.AppUtils;
import app.profile.edit.ConfirmationDialog;
import c.b.c.g_2;

public final class VerifyNewNumberClickListener implements View.OnClickListener {
    
    public final VerifyingNewPhoneNumber activity;

    
    public VerifyNewNumberClickListener(VerifyingNewPhoneNumber activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String old = d.a.a.a.a.c(this.activity.oldNumberInput);
        String getNew = d.a.a.a.a.c(this.activity.newNumberInput);
        
        boolean emptyOld = old.equals("");
        boolean emptyNew = getNew.equals("");

        if (emptyOld) {
            this.activity.oldNumberInput.getText().clear();
            this.activity.oldNumberInput.requestFocus();
            
            this.activity.errorMsgView1.setText(this.activity.getResources().getString(R.string.PleaseEnterYourMobileNumber));
            
            this.activity.errorMsgView1.setVisibility(View.VISIBLE);
        } else if (old.length() != 8) {
            this.activity.oldNumberInput.requestFocus();
            
            this.activity.errorMsgView1.setText(this.activity.getResources().getString(R.string.YourMobileNumberIsIncomplete));
            
            this.activity.errorMsgView1.setVisibility(View.VISIBLE);
        } else if (emptyNew) {
            this.activity.newNumberInput.getText().clear();
            this.activity.newNumberInput.requestFocus();
            
            this.activity.errorMsgView2.setText(this.activity.getResources().getString(R.string.PleaseEnterYourMobileNumber));
            
            this.activity.errorMsgView2.setVisibility(View.VISIBLE);
        } else if (getNew.length() != 8) {
            this.activity.newNumberInput.requestFocus();
            
            this.activity.errorMsgView2.setText(this.activity.getResources().getString(R.string.YourMobileNumberIsIncomplete));
            
            this.activity.errorMsgView2.setVisibility(View.VISIBLE);
        } else {
            this.activity.errorMsgView1.setVisibility(View.INVISIBLE);
            this.activity.errorMsgView2.setVisibility(View.INVISIBLE);
            

            d.j.e.a.e_2 phoneUtil =
                    d.j.e.a.e_2.c();

            try {
                
                d.j.e.a.j p1 = phoneUtil.n(old, "GA");
                boolean     givenIsValid = phoneUtil.h(p1);
                
                d.j.e.a.j p2 = phoneUtil.n(getNew, "GA");
                boolean     newIsValid   = phoneUtil.h(p2);

                if (!givenIsValid) {
                    this.activity.errorMsgView1.setText(this.activity.getResources().getString(R.string.InvalidMobileNumber));
                    this.activity.errorMsgView1.setVisibility(View.VISIBLE);
                    this.activity.oldNumberInput.requestFocus();
                } else if (!newIsValid) {
                    this.activity.errorMsgView2.setText(this.activity.getResources().getString(R.string.InvalidMobileNumber));
                    this.activity.errorMsgView2.setVisibility(View.VISIBLE);
                    this.activity.newNumberInput.requestFocus();
                } else {
                    
                    String intlOld = phoneUtil.b(p1, d.j.e.a.e_2.a.INTERNATIONAL);

                    
                    String intlNew = phoneUtil.b(p2, d.j.e.a.e_2.a.INTERNATIONAL);

                    
                    AppUtils.hideKeyboard(this.activity.getBaseContext(), view);

                    boolean
                            duplicate = PhoneNumberUtils.compare(intlOld, intlNew);
                    if (duplicate)
                        AppUtils.showMessageDialog(
                                this.activity, this.activity.getString(R.string.YourOldAndNewPhoneNumbersAreTheSame), false);
                    else {
                        var stored = c.o.x.a.m(
                                this.activity.getBaseContext(), "international_phone_number");
                        
                        boolean owned = PhoneNumberUtils.compare(intlOld, stored);
                        if (owned) {
                            
                            String message = this.activity.getString(R.string.WeWillBeVerifying, intlNew).replace(
                                    "\\n", "\n");

                            
                            var dialog      = new ConfirmationDialog(this.activity);
                            String          emptyMsg = "";
                            dialog.setMessage(emptyMsg);
                            dialog.messageView.setText(AppUtils.fromHtmlText(message));
                            g_2 alert = dialog.create();
                            alert.show();

                            String positiveLabel = this.activity.getString(R.string.Ok);
                            dialog.setPositiveButton(
                                    positiveLabel, new ConfirmNewNumberListener(this.activity, alert, intlNew));

                            String negativeLabel = this.activity.getString(R.string.Edit);
                            dialog.setNegativeButton(negativeLabel, new ChangeNumberEditListener(this.activity, alert));
                        } else {
                            String message =
                                    this.activity.getString(R.string.DoesntMatchYourAccount);
                            AppUtils.showMessageDialog(this.activity, message, false);
                            
                            this.activity.oldNumberInput.requestFocus();
                            this.activity.oldNumberInput.setSelection(
                                    0, this.activity.oldNumberInput.getText().length());
                        }
                    }
                }
            } catch (d.j.e.a.d_2 numberParseException) {
                System.err.println(
                        d.a.a.a.a.q("NumberParseException was thrown: ").append(
                                numberParseException.toString()).toString());
            }
        }
    }
}
