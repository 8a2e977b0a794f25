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
        // Each click builds a fresh dialog and replaces any earlier one held in emailDialog.
        contactFragment.emailDialog = new OfferContactsDialog(contactFragment.callback);
        Bundle args = new Bundle();
        // "EMAIL" matches the case in ContactInfoFragment.onPair that stores and redraws the email
        // row.
        args.putString("key", "EMAIL");
        args.putString("data", contactFragment.emailValue);
        contactFragment.emailDialog.setArguments(args);
        contactFragment.emailDialog.show(contactFragment.getParentFragmentManager(), "EditEmailDialog");
    }
}
