/*
 * Lets a user begin deleting their account after retyping the mobile number on file. The delete
 * button runs its checks in order: non-empty, exactly eight characters, parseable and valid for
 * region code GA, network available, and equal to the stored international number. Only after all
 * of them pass does a confirmation dialog appear, with its Delete button handled by
 * DeleteAccountClickListener. Each failure shows its own message and returns focus to the input,
 * and any edit hides the inline error again.
 */
package com.belvefen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belvefen.R;
import com.belvefen.interfaces.PrefixEditText;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import app.profile.edit.ConfirmationDialog;
import app.handlers.DeleteAccountClickListener;
import app.handlers.DismissClickListener;
import app.click.DebouncedClickListener;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;

public class DeleteMyAccount extends AppCompatActivity {

    public PrefixEditText mobileNumberInput;
    public TextView errorMessage;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.delete_my_account);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.DeleteMyAccount);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mobileNumberInput = findViewById(R.id.etAccMobileNumber);
        errorMessage = findViewById(R.id.tvErrorMsg);

        mobileNumberInput.requestFocus();
        mobileNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //hide the error message when the input is edited
                errorMessage.setVisibility(View.INVISIBLE);
            }
        });

        // Offers changing the number instead; this screen finishes, so Back from ChangeNumber does
        // not return here.
        findViewById(R.id.tvChangeNumberInstead).setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onDebouncedClick(View view) {

                Intent i = new Intent(DeleteMyAccount.this, ChangeNumber .class);
                startActivity(i);
                finish();

            }
        });

        //validate the entered number before asking to confirm the deletion
        findViewById(R.id.btnDeleteMyAccount).setOnClickListener(new DeleteButtonListener() {

            @Override
            public void onDebouncedClick(View btnSubmit) {

                // Surrounding spaces are trimmed before all checks, so " 12345678 " counts as
                // eight characters.
                String number = mobileNumberInput.getText().toString().trim();

                if (number.equals("")) {
                    // Clearing also removes text that was only whitespace, which trimming made
                    // look empty.
                    mobileNumberInput.getText().clear();
                    mobileNumberInput.requestFocus();
                    errorMessage.setText(getResources().getString(R.string.PleaseEnterYourMobileNumber));
                    errorMessage.setVisibility(View.VISIBLE);

                } else {

                    // This length check runs before any parsing, so "1234567" (7 characters) gets
                    // the incomplete message without reaching the phone library.
                    if (number.length() != 8) {
                        mobileNumberInput.requestFocus();
                        errorMessage.setText(getResources().getString(R.string.YourMobileNumberIsIncomplete));
                        errorMessage.setVisibility(View.VISIBLE);
                        return;

                    }

                    errorMessage.setVisibility(View.INVISIBLE);

                    PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

                    try {

                        // Parses the text as a national number for region code GA. A string the
                        // library cannot parse throws NumberParseException and gets the same
                        // invalid-number message below as a parsed but invalid number.
                        Phonenumber.PhoneNumber parsedNumber = phoneUtil.parse(number, "GA");

                        if (phoneUtil.isValidNumber(parsedNumber)) {
                            // The international format is what gets compared with the stored
                            // number and shown in the confirmation text.
                            String internationalPhoneNumber = phoneUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);

                            AppUtils.hideKeyboard(getBaseContext(), btnSubmit);

                            if (AppUtils.isNetworkAvailable(getBaseContext())) {

                                // PhoneNumberUtils.compare matches loosely, so spacing and
                                // separator differences between the typed and stored numbers do
                                // not block the match.
                                if (PhoneNumberUtils.compare(internationalPhoneNumber, PrefsHelper.getString(getBaseContext(), "international_phone_number"))) {

									ConfirmationDialog confirmDialog = new ConfirmationDialog(DeleteMyAccount.this);
									confirmDialog.setMessage("");
									confirmDialog.messageView.setText(AppUtils.fromHtmlText(getResources().getString(R.string.AreYouSureYouWantToDeactivateYourAccount, internationalPhoneNumber)));

									final AlertDialog dialog = confirmDialog.create();

									dialog.show();

									// Inside onDebouncedClick, this is the DeleteButtonListener
									// rather than the activity; its activity field refers to this
									// screen.
									confirmDialog.setPositiveButton(getResources().getString(R.string.Delete), new DeleteAccountClickListener(this, dialog));
									confirmDialog.setNegativeButton(getResources().getString(R.string.Cancel), new DismissClickListener(dialog));

                                } else {

                                    // On a mismatch, the whole input is selected below so the next
                                    // typing replaces it.
                                    AppUtils.showMessageDialog(DeleteMyAccount.this, getString(R.string.DoesntMatchYourAccount), false);
                                    mobileNumberInput.requestFocus();

                                    //Select the whole input for easy editing from user
                                    if (mobileNumberInput.getText() != null)
										mobileNumberInput.setSelection(0, mobileNumberInput.getText().length());
                                }

                            } else {
                                // Without a network there is no dialog and no inline error, only a
                                // long toast.
                                Toast.makeText(getBaseContext(), getString(R.string.UnableToConnect), Toast.LENGTH_LONG).show();
                            }


                        } else {
                            errorMessage.setText(getResources().getString(R.string.InvalidMobileNumber));
                            errorMessage.setVisibility(View.VISIBLE);
                            mobileNumberInput.requestFocus();
                        }
                    } catch (NumberParseException e) {
                        // The parse failure is printed to standard error and then handled like any
                        // invalid number.
                        System.err.println("NumberParseException was thrown: " + e.toString());
                        errorMessage.setText(getResources().getString(R.string.InvalidMobileNumber));
                        errorMessage.setVisibility(View.VISIBLE);
                        mobileNumberInput.requestFocus();
                    }
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen, and the superclass call still runs afterwards for every item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The delete button's listener; activity is the screen that asks for the number.
     */
    public abstract class DeleteButtonListener extends DebouncedClickListener {
        /**
         * Set when the listener is created inside this activity, so code given the listener can
         * reach the screen even though this no longer means the activity there.
         */
        public final DeleteMyAccount activity = DeleteMyAccount.this;
    }
}
