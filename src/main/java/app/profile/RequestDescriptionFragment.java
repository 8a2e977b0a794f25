package app.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.autofit.et.lib.AutoFitEditText;

import app.callbacks.TextCallback;
import app.prefs.PrefsHelper;
import androidx.fragment.app.Fragment;

/**
 * Free-text request description (CreateJobRequestNew page 2). Every edit is pushed to the host
 * through TextCallback.
 */
public class RequestDescriptionFragment extends Fragment {

    public View rootView;
    public TextCallback listener;
    public AutoFitEditText descriptionEditText;

    @Override
    public void onResume() {
        super.onResume();
        // Shows the keyboard once the field has been laid out and focused
        descriptionEditText.post(new Runnable() {
            @Override
            public void run() {
                descriptionEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(descriptionEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement TextCallback, or this cast throws ClassCastException.
        listener = (TextCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.belvefen.R.layout.fragment_request_description, container, false);
        descriptionEditText = rootView.findViewById(com.belvefen.R.id.etRequestDescription);
        // Text shrinks to fit, but never below 30.
        descriptionEditText.setMinTextSize(30.0F);
        PrefsHelper.setupTextFit(getActivity(), rootView, descriptionEditText);
        descriptionEditText.setMovementMethod(new ScrollingMovementMethod());
        descriptionEditText.requestFocus();
        descriptionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole current text is sent on every change, including "" when cleared.
                listener.onText(descriptionEditText.getText().toString());
            }
        });
        return rootView;
    }
}
