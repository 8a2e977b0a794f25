/*
 * A bottom sheet for editing one address string. onCreate applies DialogStyle, and onCreateView
 * inflates the layout, prefills the field from the "address" argument and wires the cancel and
 * save buttons. Save checks the length and reports the text through dataStore under "ADDRESS"
 * before it dismisses. The static isShowing flag is set by show and cleared by onDismiss, so only
 * one AddressDialog can be on screen at a time across all instances.
 */
package app.profile.edit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.common.ui.text.EditTextUtils;
import app.callbacks.PairCallback;
import app.click.DebouncedClickListener;
import androidx.fragment.app.FragmentManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belvefen.R;

public class AddressDialog extends BottomSheetDialogFragment {
    /**
     * Static, so shared by every AddressDialog: while true, show does nothing, and onDismiss resets
     * it.
     */
    public static boolean isShowing = false;
    /**
     * Receives the pair ("ADDRESS", text) only from the save handler when the text passes the
     * check; cancel never calls it.
     */
    public final PairCallback dataStore;
    /**
     * Assigned in onCreateView and read by the save handler, so it is null until the view has been
     * created.
     */
    public EditText inputField;

    public AddressDialog(PairCallback pairCallback) {
        this.dataStore = pairCallback;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {
        final View dialogView = layoutInflater.inflate(R.layout.edit_address_dialog, viewGroup, false);
        this.inputField = dialogView.findViewById(R.id.etAddress);
        TextView cancelButton = dialogView.findViewById(R.id.btn_negative);
        final TextView saveButton = dialogView.findViewById(R.id.btn_positive);
        final TextView errorText = dialogView.findViewById(R.id.tvErrorMsg);
        this.inputField.requestFocus();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The field is filled and selected only when arguments exist, so the first keystroke
            // replaces the old address.
            this.inputField.setText(arguments.getString("address"));
            this.inputField.selectAll();
        }
        cancelButton.setOnClickListener(new AddressCancelListener(this));
        saveButton.setOnClickListener(new DebouncedClickListener() {
            @Override // app.click.DebouncedClickListener
            public void onDebouncedClick(View view) {
                String address = EditTextUtils.getText(AddressDialog.this.inputField);
                // Empty text is accepted and stored, which clears the address. One to four
                // characters are refused: "Elm" (3) shows the error and keeps the sheet open,
                // while "Elm 5" (5) is stored.
                if (!address.equals("") && address.length() < 5) {
                    AddressDialog.this.inputField.requestFocus();
                    errorText.setText(AddressDialog.this.getResources().getString(R.string.YourAddressIsTooShort));
                    errorText.setVisibility(View.VISIBLE);
                    return;
                }
                // The value is read from the field again. Dismiss comes only after the store, so a
                // refused entry never closes the sheet.
                AddressDialog.this.dataStore.onPair("ADDRESS", EditTextUtils.getText(AddressDialog.this.inputField));
                AddressDialog.this.dismiss();
            }
        });
        // The window resizes above the keyboard.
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
        isShowing = false;
        super.onDismiss(dialogInterface);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (isShowing) {
            return;
        }
        super.show(manager, tag);
        // Set only after super.show returns, so a throw there leaves the flag false.
        isShowing = true;
    }
}
