/*
 * Opens the phone editor on a debounced tap. A new EditOfferPhoneDialog wired to the fragment's
 * callback is stored on the fragment, given the current phoneValue under "phone", and shown
 * through the parent fragment manager.
 */
package app.profile;

import android.os.Bundle;
import android.view.View;

import app.click.DebouncedClickListener;
import app.profile.edit.EditOfferPhoneDialog;

public class EditPhoneClickListener extends DebouncedClickListener {

    private final ContactInfoFragment form;

    public EditPhoneClickListener(ContactInfoFragment fragment) {
        form = fragment;
    }

    @Override
    public void onDebouncedClick(View view) {
        form.phoneDialog = new EditOfferPhoneDialog(form.callback);
        Bundle args = new Bundle();
        args.putString("phone", form.phoneValue);
        form.phoneDialog.setArguments(args);
        form.phoneDialog.show(form.getParentFragmentManager(), "EditPhoneDialog");
    }
}
