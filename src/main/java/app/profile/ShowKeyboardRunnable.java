/*
 * Focuses the description field of OfferDescriptionFragment and asks the input method to show the
 * soft keyboard for it.
 */
package app.profile;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class ShowKeyboardRunnable implements Runnable {

    public final OfferDescriptionFragment host;

    public ShowKeyboardRunnable(OfferDescriptionFragment host) {
        this.host = host;
    }

    @Override
    public final void run() {
        OfferDescriptionFragment descriptionFragment = this.host;

        // Focus is requested first because the input method shows the keyboard for the focused
        // view; SHOW_IMPLICIT marks the request as not made explicitly by the user.
        descriptionFragment.descriptionEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) descriptionFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(descriptionFragment.descriptionEditText, InputMethodManager.SHOW_IMPLICIT);

    }
}
