/*
 * Handles the contact form reply. "ok" finishes ContactUs and shows a success toast. Any other
 * reply hides the progress bar and shows the createOffer menu item again, so the user can resend.
 */
package app.handlers;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.ContactUs;
import com.android.volley.Response;

public final class ContactUsResponseListener implements Response.Listener<String> {

    public final ContactUs activity;

    public ContactUsResponseListener(ContactUs contactUs) {
        activity = contactUs;
    }

    @Override
    public final void onResponse(String response) {
        if (response.equals("ok")) {
            // The toast is built from the base context and the resources, so it is shown even
            // though finish was called first.
            activity.finish();
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.YourMessageWasSentSuccessfully), Toast.LENGTH_LONG).show();
        } else {
            activity.progressBar.setVisibility(View.GONE);
            activity.toolbar.getMenu().findItem(R.id.createOffer).setVisible(true);
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.UnableToSendYourMessageRightNow), Toast.LENGTH_LONG).show();
        }
    }
}
