/*
 * Opens the contact-edit dialog for the email field, seeded with the fragment's current email and
 * built with the fragment's callback as its PairCallback.
 */
package app.profile;

import android.os.Bundle;
import android.view.View;

import app.click.DebouncedClickListener;
import app.profile.edit.OfferContactsDialog;

public class EditEmailClickListener extends DebouncedClickListener {

    public final ContactInfoFragment contactFragment;

    public EditEmailClickListener(ContactInfoFragment contactFragment) {
        this.contactFragment = contactFragment;
    }

    @Override
    public void onDebouncedClick(View view) {
        // Each click builds a fresh dialog and replaces any earlier one held in contactDialog.
        contactFragment.contactDialog = new OfferContactsDialog(contactFragment.callback);
        Bundle args = new Bundle();
        // The key "EMAIL" is the same string onPair switches on for the email row, and "data"
        // carries the current value, which may be empty.
        args.putString("key", "EMAIL");
        args.putString("data", contactFragment.emailValue);
        contactFragment.contactDialog.setArguments(args);
        contactFragment.contactDialog.show(contactFragment.getParentFragmentManager(), "EditEmailDialog");
    }
}
