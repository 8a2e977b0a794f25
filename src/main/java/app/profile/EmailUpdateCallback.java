/*
 * Applies the server's reply to an email change. Only the exact body "ok" saves the email to
 * preferences, displays the value read back from them, plays the completion sound unless the email
 * was cleared to an empty string, and refreshes the profile. Any other body shows a toast.
 */
package app.profile;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;

import app.prefs.PrefsHelper;
import com.android.volley.Response;

public final class EmailUpdateCallback implements Response.Listener<String> {
    public final ContactInfoFragment fragment;
    public final String email;

    public EmailUpdateCallback(ContactInfoFragment fragment, String email) {
        this.fragment = fragment;
        this.email = email;
    }

    @Override
    public final void onResponse(String response) {
        if (response.equals("ok")) {
            PrefsHelper.putString(fragment.context, "email", email);
            fragment.emailText.setText(PrefsHelper.getString(fragment.context, "email"));
            if (!email.equals("")) {
                fragment.player.start();
            }
            fragment.refreshProfile();
        } else {
            Toast.makeText(fragment.context, fragment.getString(R.string.CantUpdateYourEmailRightNow), Toast.LENGTH_SHORT).show();
        }
        // Runs for both results, so the email spinner is replaced by its edit icon after every
        // reply.
        fragment.rootView.findViewById(R.id.pbEditEmail).setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.ivEditEmail).setVisibility(View.VISIBLE);
    }
}
