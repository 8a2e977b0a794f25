/*
 * Shows a bottom sheet for editing a free-text professional status, prefilled from the
 * "professional_status" argument, with a live character counter. Submitting runs a chain of
 * checks: blank, shorter than 5, digits only. It sends ("PROFESSIONAL_STATUS", text) to the
 * PairCallback only when none of them fails. Each failure shows its own message in one error
 * label, and any edit hides that label again. A static isShowing flag, set in show and cleared in
 * onDismiss, is shared by every instance.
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

import androidx.fragment.app.FragmentManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.callbacks.PairCallback;
import app.click.DebouncedClickListener;
import app.common.ui.text.EditTextUtils;

import com.belvefen.R;

public class EditProfessionalStatusDialog extends BottomSheetDialogFragment
{
    // Keeps a second copy from being shown while one is open
    public static boolean isShowing = false;

    /**
     * Gets the status only after all checks pass; it is supplied once by the constructor.
     */
    public final PairCallback store;
    public EditText professionalStatusField;

    public EditProfessionalStatusDialog(PairCallback store)
    {
        this.store = store;
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        // The static flag makes show a no-op on every instance while any one of them is open.
        if (!isShowing)
        {
            super.show(manager, tag);

            isShowing = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.DialogStyle);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Resetting the flag before the base dismiss handling lets the dialog be shown again
        // later.
        isShowing = false;
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.edit_professional_status_dialog, container, false);

        professionalStatusField = v.findViewById(R.id.etProfessionalStatus);
        TextView negativeButton = v.findViewById(R.id.btn_negative);
        TextView positiveButton = v.findViewById(R.id.btn_positive);
        final TextView professionalStatusSize = v.findViewById(R.id.tvProfessionalStatusSize);

        // The counter starts at 0. The watcher is added before the field is prefilled, so setting
        // the argument text fires afterTextChanged and the counter shows the prefilled length.
        professionalStatusSize.setText(getString(R.string.ProfessionalStatusSize, 0));

        final TextView errorMessage = v.findViewById(R.id.tvErrorMsg);

        professionalStatusField.requestFocus();

        professionalStatusField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                errorMessage.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The count is the raw length, spaces included; for example, " CEO " shows 5.
                professionalStatusSize.setText(getString(R.string.ProfessionalStatusSize, professionalStatusField.getText().toString().length()));
            }
        });

        Bundle args = getArguments();

        if (args != null) {
            String pstatus = args.getString("professional_status");

            professionalStatusField.setText(pstatus);

            professionalStatusField.selectAll();
        }

        negativeButton.setOnClickListener(new ProfessionalStatusCancelListener(this));

        positiveButton.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onDebouncedClick(View v)
            {
                // All spaces are removed before the digit test, so "12 345" is tested as "12345"
                // and counts as numeric.
                String professionalStatus = professionalStatusField.getText().toString().trim().replace(" ", "");

                boolean isNumeric = TextUtils.isDigitsOnly(professionalStatus);

                // Order matters, and the first match wins. Whitespace-only text is cleared and
                // gets the "provide" message. Trimmed text under 5 characters is too short.
                // Anything with a non-digit is accepted. What remains is all digits and is
                // rejected. Examples: "   " is blank; "Dev" is too short; "Nurse" is accepted;
                // "123456" is rejected.
                if (professionalStatusField.getText().toString().trim().equals("")) {
                    // Clearing wipes the leftover spaces, so the field, and through the watcher
                    // the counter, return to empty.
                    professionalStatusField.getText().clear();
                    professionalStatusField.requestFocus();
                    errorMessage.setText(getResources().getString(R.string.PleaseProvideYourStatus));
                    errorMessage.setVisibility(View.VISIBLE);
                } else if (professionalStatusField.getText().toString().trim().length() < 5) {
                    professionalStatusField.requestFocus();
                    errorMessage.setText(getResources().getString(R.string.ThisStatusIsTooShort));
                    errorMessage.setVisibility(View.VISIBLE);
                } else if (!isNumeric) {
                    // The value sent comes from EditTextUtils.getText, not from the trimmed or
                    // space-stripped strings used for the checks.
                    String editStatus = EditTextUtils.getText(professionalStatusField);

                    store.onPair("PROFESSIONAL_STATUS", editStatus);

                    dismiss();
                } else {
                    professionalStatusField.requestFocus();
                    errorMessage.setText(getResources().getString(R.string.PleaseEnterAValidStatus));
                    errorMessage.setVisibility(View.VISIBLE);
                }
            }
        });

        // The window resizes for the keyboard, so the buttons and error label stay visible while
        // typing.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return v;
    }
}
