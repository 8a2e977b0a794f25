/*
 * Opens an OfferContactsDialog to edit the link. The dialog is built with the fragment's callback
 * and stored in contactDialog, and it gets the key LINK and the current linkValue as arguments
 * before it is shown.
 */
package app.profile;

import android.os.Bundle;
import android.view.View;

import app.click.DebouncedClickListener;
import app.profile.edit.OfferContactsDialog;

public class EditContactLinkClickListener extends DebouncedClickListener {

    public final ContactInfoFragment contactFragment;

    public EditContactLinkClickListener(ContactInfoFragment contactFragment) {
        this.contactFragment = contactFragment;
    }

    @Override
    public void onDebouncedClick(View v) {
        // Shares the contactDialog field with the email editor, so only the latest contact dialog
        // stays referenced.
        contactFragment.contactDialog = new OfferContactsDialog(contactFragment.callback);
        Bundle args = new Bundle();
        // "LINK" matches the case in ContactInfoFragment.onPair that stores and redraws the link
        // row.
        args.putString("key", "LINK");
        // The current link, which the dialog shows as its starting text.
        args.putString("data", contactFragment.linkValue);
        contactFragment.contactDialog.setArguments(args);
        // Shown through the parent fragment manager under the tag EditLinkDialog.
        contactFragment.contactDialog.show(contactFragment.getParentFragmentManager(), "EditLinkDialog");
    }


}
