/*
 * Error callback for sending a contact message; it undoes the in-progress UI state and tells the
 * user the message was not sent.
 */
package app.handlers;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belvefen.R;
import com.belvefen.ui.ContactUs;

public final class ContactUsErrorListener implements Response.ErrorListener {
    public final ContactUs contactUs;

    public ContactUsErrorListener(ContactUs contactUs) {
        this.contactUs = contactUs;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Hides the spinner and makes the createOffer toolbar item visible again, so the user can
        // try once more.
        contactUs.progressBar.setVisibility(View.GONE);
        contactUs.toolbar.getMenu().findItem(R.id.createOffer).setVisible(true);
        Toast.makeText(contactUs.getBaseContext(), contactUs.getString(R.string.UnableToSendYourMessageRightNow), Toast.LENGTH_LONG).show();
    }
}
