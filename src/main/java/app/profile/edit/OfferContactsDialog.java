/*
 * A single bottom sheet that edits one of three contact fields, chosen by the "key" argument. In
 * onCreateView, key picks the title, hint and input type, and the field is prefilled from the
 * "data" argument. On save, the same key picks the check and the name under which the text goes to
 * dataStore: an address needs at least five characters, a link must pass AppUtils.isValidUrl, and
 * an email must pass AppUtils.isValidEmail. Empty text is always accepted. A watcher hides the
 * error after each edit, and the static isShowing flag limits display to one instance at a time,
 * whatever its key.
 */
package app.profile.edit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.common.ui.text.EditTextUtils;
import app.callbacks.PairCallback;
import app.click.DebouncedClickListener;
import app.offers.AppUtils;
import androidx.fragment.app.FragmentManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belvefen.R;

public class OfferContactsDialog extends BottomSheetDialogFragment {
    /**
     * Static, shared by all instances whatever the key: while true, show returns early; onDismiss
     * clears it.
     */
    public static boolean isShowing = false;
    /**
     * Receives the pair (key, text) using the same literal that selected the branch: "ADDRESS",
     * "LINK" or "EMAIL".
     */
    public final PairCallback dataStore;
    public EditText inputField;
    /**
     * Set only from the arguments in onCreateView. Both the setup switch and the save switch
     * branch on it, so the two stay in agreement.
     */
    public String key = null;
    /**
     * Holds the title view so the setup switch can retitle the shared layout for each key.
     */
    public TextView titleView;

    public OfferContactsDialog(PairCallback pairCallback) {
        this.dataStore = pairCallback;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {
        final View dialogView = layoutInflater.inflate(R.layout.edit_offer_contacts_dialog, viewGroup, false);
        this.inputField = dialogView.findViewById(R.id.etData);
        this.titleView = dialogView.findViewById(R.id.tvDialogTitle);
        TextView cancelButton = dialogView.findViewById(R.id.btn_negative);
        final TextView saveButton = dialogView.findViewById(R.id.btn_positive);
        final TextView errorText = dialogView.findViewById(R.id.tvErrorMsg);
        this.inputField.requestFocus();
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.key = arguments.getString("key");
            // Title, hint and input type depend on which contact field is edited
            switch (this.key) {
                // ADDRESS also changes the input type to sentence capitalisation.
                case "ADDRESS":
                    this.titleView.setText(getResources().getString(R.string.AddJobAddress));
                    this.inputField.setHint(getResources().getString(R.string.EnterJobAddressHere));
                    this.inputField.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    break;
                // LINK changes only the title and hint; the input type stays as the layout defines
                // it.
                case "LINK":
                    this.titleView.setText(getResources().getString(R.string.AddUrlLink));
                    this.inputField.setHint(getResources().getString(R.string.EnterURLLinkHere));
                    break;
                // EMAIL switches the keyboard to an email-address variation.
                case "EMAIL":
                    this.titleView.setText(getResources().getString(R.string.AddEmailAddress));
                    this.inputField.setHint(getResources().getString(R.string.EnterYourEmailHere));
                    this.inputField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    break;
                // Any other key keeps the layout's own title, hint and input type.
                default:
                    break;
            }
            String data = arguments.getString("data");
            // Only non-empty data is written and selected, so an empty value leaves the hint
            // showing.
            if (!data.equals("")) {
                this.inputField.setText(data);
                this.inputField.selectAll();
            }
        }
        // The watcher is added after the prefill, so the prefill does not trigger it; every later
        // edit hides errorText.
        this.inputField.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                errorText.setVisibility(View.INVISIBLE);
            }
        });
        cancelButton.setOnClickListener(new OfferContactsCancelListener(this));
        saveButton.setOnClickListener(new DebouncedClickListener() {
            @Override // app.click.DebouncedClickListener
            public void onDebouncedClick(View view) {
                // In each case, a refused entry returns and keeps the sheet open, while break
                // stores the text and falls through to the dismiss below.
                switch (OfferContactsDialog.this.key) {
                    case "ADDRESS": {
                        String address = EditTextUtils.getText(OfferContactsDialog.this.inputField);
                        // Empty text or five or more characters passes. "Rd 1" (4) is refused with
                        // AddressTooShort, and "Rd 12" (5) is stored.
                        if (!address.equals("") && address.length() < 5) {
                            OfferContactsDialog.this.inputField.requestFocus();
                            errorText.setText(OfferContactsDialog.this.getResources().getString(R.string.AddressTooShort));
                            errorText.setVisibility(View.VISIBLE);
                            return;
                        }
                        OfferContactsDialog.this.dataStore.onPair("ADDRESS", EditTextUtils.getText(OfferContactsDialog.this.inputField));
                        break;
                    }
                    case "LINK": {
                        String link = EditTextUtils.getText(OfferContactsDialog.this.inputField);
                        boolean isValidUrl = AppUtils.isValidUrl(link);
                        // Non-empty text must pass AppUtils.isValidUrl; empty text is stored and
                        // clears the link.
                        if (!link.equals("") && !isValidUrl) {
                            OfferContactsDialog.this.inputField.requestFocus();
                            errorText.setText(OfferContactsDialog.this.getResources().getString(R.string.InvalidURL));
                            errorText.setVisibility(View.VISIBLE);
                            return;
                        }
                        OfferContactsDialog.this.dataStore.onPair("LINK", EditTextUtils.getText(OfferContactsDialog.this.inputField));
                        break;
                    }
                    case "EMAIL": {
                        String email = EditTextUtils.getText(OfferContactsDialog.this.inputField);
                        boolean isValidEmail = AppUtils.isValidEmail(email);
                        // Non-empty text must pass AppUtils.isValidEmail; empty text is stored and
                        // clears the email.
                        if (!email.equals("") && !isValidEmail) {
                            OfferContactsDialog.this.inputField.requestFocus();
                            errorText.setText(OfferContactsDialog.this.getResources().getString(R.string.InvalidEmailAddress));
                            errorText.setVisibility(View.VISIBLE);
                            return;
                        }
                        OfferContactsDialog.this.dataStore.onPair("EMAIL", EditTextUtils.getText(OfferContactsDialog.this.inputField));
                        break;
                    }
                    // Unknown key: nothing is stored and dismiss is not called.
                    default:
                        return;
                }
                // Reached only through a break, that is, only after a value has been stored.
                OfferContactsDialog.this.dismiss();
            }
        });
        // The window resizes above the keyboard, as in the single-field dialogs.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return dialogView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Cleared before the superclass handles dismissal, so a later show on any instance can
        // proceed.
        isShowing = false;
        super.onDismiss(dialogInterface);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (isShowing) {
            return;
        }
        super.show(manager, tag);
        // Assigned after super.show returns, so the flag stays false if that call throws.
        isShowing = true;
    }
}
