/*
 * Click listener that closes the contact screen by finishing its activity; it keeps no state
 * besides that activity.
 */
package app.handlers;

import android.view.View;

import com.belvefen.ui.ContactUs;

public final class ContactUsCloseClick implements View.OnClickListener {
    public final ContactUs contactUs;

    public ContactUsCloseClick(ContactUs contactUs) {
        this.contactUs = contactUs;
    }

    @Override
    public final void onClick(View view) {
        contactUs.finish();
    }
}
