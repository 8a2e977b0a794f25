/*
 * A bottom sheet for editing a display name. It shows a live character counter, and the save
 * handler reports the text through dataStore under "FULL_NAME" only when the trimmed name is
 * non-empty, at least three characters long and not made only of digits. A TextWatcher updates the
 * counter and hides the error after each edit. Otherwise it follows the same single-instance
 * pattern as the other edit dialogs: a static isShowing flag set in show and cleared in onDismiss.
 */
package app.profile.edit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import androidx.fragment.app.FragmentManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belvefen.R;

public class FullNameDialog extends BottomSheetDialogFragment {
    /**
     * Static, shared by all FullNameDialog instances: while true, show returns early; onDismiss
     * clears it.
     */
    public static boolean isShowing = false;
    public final PairCallback dataStore;
    public EditText inputField;

    public FullNameDialog(PairCallback pairCallback) {
        this.dataStore = pairCallback;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {
        final View dialogView = layoutInflater.inflate(R.layout.edit_full_name_dialog, viewGroup, false);
        this.inputField = dialogView.findViewById(R.id.etDisplayName);
        TextView cancelButton = dialogView.findViewById(R.id.btn_negative);
        final TextView saveButton = dialogView.findViewById(R.id.btn_positive);
        final TextView nameSizeText = dialogView.findViewById(R.id.tvNameSize);
        // The counter starts by formatting DisplayNameSize with 0, before any text or prefill
        // exists.
        nameSizeText.setText(getString(R.string.DisplayNameSize, 0));
        final TextView errorText = dialogView.findViewById(R.id.tvErrorMsg);
        this.inputField.requestFocus();
        // The watcher is added before the argument prefill, so that setText runs it too: a
        // prefilled "Ann Lee" makes the counter show 7 at once.
        this.inputField.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
                // Counts the raw length, including spaces, not the trimmed length that the save
                // checks use.
                nameSizeText.setText(FullNameDialog.this.getString(R.string.DisplayNameSize, FullNameDialog.this.inputField.getText().toString().length()));
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE keeps the error's space in the layout, so the sheet does not jump as
                // the user types.
                errorText.setVisibility(View.INVISIBLE);
            }
        });
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.inputField.setText(arguments.getString("full_name"));
            this.inputField.selectAll();
        }
        cancelButton.setOnClickListener(new FullNameCancelListener(this));
        saveButton.setOnClickListener(new DebouncedClickListener() {
            @Override // app.click.DebouncedClickListener
            public void onDebouncedClick(View view) {
                // Computed once on the trimmed text with inner spaces removed: "12 34" becomes
                // "1234" and counts as digits only. Empty text is caught by the first branch
                // before this flag matters.
                boolean isDigitsOnly = TextUtils.isDigitsOnly(FullNameDialog.this.inputField.getText().toString().trim().replace(" ", ""));
                if (FullNameDialog.this.inputField.getText().toString().trim().equals("")) {
                    // The clear runs before the error is made visible. Clearing fires the watcher,
                    // which hides errorText, so the reverse order would hide the new message.
                    // Clearing also removes whitespace-only input such as "   ".
                    FullNameDialog.this.inputField.getText().clear();
                    FullNameDialog.this.inputField.requestFocus();
                    errorText.setText(FullNameDialog.this.getResources().getString(R.string.PleaseProvideYourName));
                    errorText.setVisibility(View.VISIBLE);
                } else if (FullNameDialog.this.inputField.getText().toString().trim().length() < 3) {
                    FullNameDialog.this.inputField.requestFocus();
                    errorText.setText(FullNameDialog.this.getResources().getString(R.string.ThisNameIsTooShort));
                    errorText.setVisibility(View.VISIBLE);
                } else if (isDigitsOnly) {
                    FullNameDialog.this.inputField.requestFocus();
                    errorText.setText(FullNameDialog.this.getResources().getString(R.string.PleaseEnteraValidName));
                    errorText.setVisibility(View.VISIBLE);
                } else {
                    // Stores what EditTextUtils.getText returns, not the trimmed string that was
                    // tested above.
                    FullNameDialog.this.dataStore.onPair("FULL_NAME", EditTextUtils.getText(FullNameDialog.this.inputField));
                    FullNameDialog.this.dismiss();
                }
            }
        });
        // The window resizes above the keyboard, as in the other edit dialogs.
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
        // Assigned only after super.show returns; onDismiss resets it.
        isShowing = true;
    }
}
