/*
 * Applies the server's reply to an address change. Only the exact body "ok" counts as success: it
 * stores the address in preferences, shows the stored value, plays the completion sound unless the
 * address was cleared to an empty string, and refreshes the profile. Any other body shows a toast.
 */
package app.profile;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;

import app.prefs.PrefsHelper;
import com.android.volley.Response;

public final class AddressUpdateCallback implements Response.Listener<String> {
    public final ContactInfoFragment fragment;
    public final String address;

    public AddressUpdateCallback(ContactInfoFragment fragment, String address) {
        this.fragment = fragment;
        this.address = address;
    }

    @Override
    public final void onResponse(String response) {
        if (response.equals("ok")) {
            PrefsHelper.putString(fragment.context, "address", address);
            fragment.addressText.setText(PrefsHelper.getString(fragment.context, "address"));
            if (!address.equals("")) {
                fragment.player.start();
            }
            fragment.refreshProfile();
        } else {
            Toast.makeText(fragment.context, fragment.getString(R.string.CantUpdateYourAddressRightNow), Toast.LENGTH_SHORT).show();
        }
        // Runs on both outcomes, so the spinner is swapped back for the edit icon whatever the
        // reply.
        fragment.rootView.findViewById(R.id.pbEditAddress).setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.ivEditAddress).setVisibility(View.VISIBLE);
    }
}
