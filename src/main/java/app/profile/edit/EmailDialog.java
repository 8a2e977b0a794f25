/*
 * A bottom sheet for editing one email string. onCreateView prefills the field from the "email"
 * argument and wires cancel and save. Save accepts empty text or text that AppUtils.isValidEmail
 * approves, reports it through dataStore under "EMAIL" and dismisses; any other text shows an
 * error. The static isShowing flag is set in show and cleared in onDismiss, so only one
 * EmailDialog is shown at a time.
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
import app.offers.AppUtils;
import androidx.fragment.app.FragmentManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belvefen.R;

public class EmailDialog extends BottomSheetDialogFragment {
    /**
     * Static, shared by every EmailDialog: while true, show returns early; onDismiss clears it.
     */
    public static boolean isShowing = false;
    /**
     * Called with ("EMAIL", text) only on an accepted save; cancel leaves it uncalled.
     */
    public final PairCallback dataStore;
    public EditText inputField;

    public EmailDialog(PairCallback pairCallback) {
        this.dataStore = pairCallback;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {
        final View dialogView = layoutInflater.inflate(R.layout.edit_email_dialog, viewGroup, false);
        this.inputField = dialogView.findViewById(R.id.etEmail);
        TextView cancelButton = dialogView.findViewById(R.id.btn_negative);
        final TextView saveButton = dialogView.findViewById(R.id.btn_positive);
        final TextView errorText = dialogView.findViewById(R.id.tvErrorMsg);
        this.inputField.requestFocus();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Prefilled and fully selected only when arguments exist, so typing replaces the old
            // value.
            this.inputField.setText(arguments.getString("email"));
            this.inputField.selectAll();
        }
        cancelButton.setOnClickListener(new EmailCancelListener(this));
        saveButton.setOnClickListener(new DebouncedClickListener() {
            @Override // app.click.DebouncedClickListener
            public void onDebouncedClick(View view) {
                String email = EditTextUtils.getText(EmailDialog.this.inputField);
                boolean isValidEmail = AppUtils.isValidEmail(email);
                // Empty text is stored as is, which clears the email, and skips the validity
                // check's verdict. Non-empty text must pass AppUtils.isValidEmail to be stored.
                if (email.equals("") || isValidEmail) {
                    EmailDialog.this.dataStore.onPair("EMAIL", EditTextUtils.getText(EmailDialog.this.inputField));
                    EmailDialog.this.dismiss();
                    return;
                }
                // Nothing in this class hides errorText again, so the message stays up while the
                // user edits, until the next accepted save dismisses the sheet.
                EmailDialog.this.inputField.requestFocus();
                errorText.setText(EmailDialog.this.getResources().getString(R.string.InvalidEmailAddress));
                errorText.setVisibility(View.VISIBLE);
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
        // Assigned after super.show returns, so the flag stays false if that call throws;
        // onDismiss clears it again.
        isShowing = true;
    }
}
