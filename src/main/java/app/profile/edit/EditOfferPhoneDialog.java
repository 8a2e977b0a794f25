/*
 * Shows a bottom sheet for editing one phone number and hands the accepted value to the
 * PairCallback under the key "PHONE". The field is prefilled from the "phone" argument, if one was
 * given, and its text is selected. Submitting checks the trimmed text; a rejected entry shows an
 * error label, and the next edit hides it. The static isShowing flag is set in show and cleared in
 * onDismiss, so every instance shares one open or closed state.
 */
package app.profile.edit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.callbacks.PairCallback;
import app.click.DebouncedClickListener;

import com.belvefen.R;
import com.belvefen.interfaces.PrefixEditText;

public class EditOfferPhoneDialog extends BottomSheetDialogFragment
{
    // Keeps a second copy from being shown while one is open
    public static boolean isShowing = false;

    /**
     * Receives ("PHONE", number) once a submit passes the length check; it is set once, through
     * the constructor.
     */
    public final PairCallback store;
    public PrefixEditText phoneField;

    public EditOfferPhoneDialog(PairCallback store)
    {
        this.store = store;
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        // The flag is static, so while any instance of this class is open, calls to show on every
        // instance do nothing.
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
        // Clearing the flag here is what lets the next show call go through; if it stayed true,
        // the dialog could not be opened again.
        isShowing = false;
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.edit_offer_phone_dialog, container, false);

        phoneField = v.findViewById(R.id.etPhone);
        TextView negativeButton = v.findViewById(R.id.btn_negative);
        TextView positiveButton = v.findViewById(R.id.btn_positive);
        final TextView errorMsg = v.findViewById(R.id.tvErrorMsg);

        phoneField.requestFocus();

        Bundle args = getArguments();

        // With no arguments, the field starts empty and nothing is preselected.
        if (args != null)
        {
            String phone = args.getString("phone");

            phoneField.setText(phone);

            // Selecting the prefilled number means the first keystroke replaces it instead of
            // appending to it.
            phoneField.selectAll();
        }

        negativeButton.setOnClickListener(new PhoneCancelListener(this));

        phoneField.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Any edit hides the error left by a rejected submit; INVISIBLE keeps the label's
                // space, so the layout does not jump.
                errorMsg.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        positiveButton.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onDebouncedClick(View v)
            {
                String phone = phoneField.getText().toString().trim();

                // Only the character count after trimming is checked, and an empty field is
                // accepted, which sends an empty value. Examples: " 12345678 " trims to 8
                // characters and is accepted; "1234567" has 7 and shows the error; "1234 678" also
                // counts 8, because inner spaces stay.
                if (phone.equals("") || (phone.length() == 8))
                {
                    // This reads and trims the same text again, so it is equal to phone.
                    String phoneNumber = phoneField.getText().toString().trim();

                    store.onPair("PHONE", phoneNumber);

                    dismiss();
                } else {
                    phoneField.requestFocus();
                    errorMsg.setText(getResources().getString(R.string.YourMobileNumberIsIncomplete));
                    errorMsg.setVisibility(View.VISIBLE);
                }
            }
        });

        // ADJUST_RESIZE shrinks the sheet's window when the keyboard opens, so the buttons stay
        // above it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return v;
    }
}
