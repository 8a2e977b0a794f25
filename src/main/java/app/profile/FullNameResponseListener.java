package app.profile;

import android.view.View;

import com.belvefen.R;
import com.android.volley.Response;
import app.prefs.PrefsHelper;

public final class FullNameResponseListener implements Response.Listener<String> {

    public final ProfileFragment editFragment;
    public final String value;

    @Override
    public final void onResponse(String response) {
        // The reply is compared as text: any reply other than "ok" keeps the stored
        // name. The label is reloaded from storage either way, so a rejected name reverts to the
        // old one.
        // Store the new name only when the server accepted it
        if (response.equals("ok")) {
            PrefsHelper.putString(editFragment.context, "full_name", value);
        }
        editFragment.fullNameText.setText(PrefsHelper.getString(editFragment.context, "full_name"));
        editFragment.completeSound.start();
        editFragment.rootView.findViewById(R.id.pbEditFullName).setVisibility(View.GONE);
        editFragment.rootView.findViewById(R.id.ivEditFullName).setVisibility(View.VISIBLE);
    }

    public FullNameResponseListener(ProfileFragment fragment, String value) {
        this.editFragment = fragment;
        this.value = value;
    }
}
