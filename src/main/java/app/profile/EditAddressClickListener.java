package app.profile;

import android.os.Bundle;
import android.view.View;

import app.click.DebouncedClickListener;
import app.profile.edit.OfferContactsDialog;

public class EditAddressClickListener extends DebouncedClickListener {

    private final ContactInfoFragment form;

    public EditAddressClickListener(ContactInfoFragment fragment) {
        form = fragment;
    }

    @Override
    public void onDebouncedClick(View view) {
        // The address editor is an OfferContactsDialog kept in form.contactDialog. "key" ADDRESS and
        // "data" carry the current address.
        form.contactDialog = new OfferContactsDialog(form.callback);
        Bundle args = new Bundle();
        args.putString("key", "ADDRESS");
        args.putString("data", form.addressValue);
        form.contactDialog.setArguments(args);
        form.contactDialog.show(form.getParentFragmentManager(), "EditAddressDialog");
    }
}
