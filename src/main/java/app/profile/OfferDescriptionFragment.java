/*
 * Hosts the offer description editor and reports every text change to the hosting activity.
 * onAttach casts the activity to TextCallback. onCreateView sets up the auto-fitting, scrollable
 * field, gives it focus and adds a watcher. onResume posts a task that shows the keyboard.
 */
package app.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.autofit.et.lib.AutoFitEditText;

import app.callbacks.TextCallback;
import app.prefs.PrefsHelper;
import androidx.fragment.app.Fragment;

public class OfferDescriptionFragment extends Fragment {

    public View rootView;
    public TextCallback listener;
    public AutoFitEditText descriptionEditText;

    @Override
    public void onResume() {
        super.onResume();
        // post delays showing the keyboard until the view's message queue runs, after the focus
        // request made in onCreateView.
        descriptionEditText.post(new ShowKeyboardRunnable(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement TextCallback, or this cast throws ClassCastException when the
        // fragment attaches.
        listener = (TextCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.belvefen.R.layout.fragment_offer_description, container, false);
        descriptionEditText = rootView.findViewById(com.belvefen.R.id.etOfferDescription);
        // Text shrinks to fit the field but no smaller than 30.0, and the scrolling movement
        // method lets longer descriptions scroll inside it.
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
                // Sends the whole current text rather than the changed part, so after each edit
                // the host holds the full description.
                listener.onText(descriptionEditText.getText().toString());
            }
        });
        return rootView;
    }
}
