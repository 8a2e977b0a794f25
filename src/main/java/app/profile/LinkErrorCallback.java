/*
 * Handles a failed link-update request by showing a short toast that the URL link can't be updated
 * now, then hiding the link spinner and showing the edit icon again.
 */
package app.profile;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class LinkErrorCallback implements Response.ErrorListener {
    public final ContactInfoFragment fragment;

    public LinkErrorCallback(ContactInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(fragment.context, fragment.getString(R.string.CantUpdateYourURLLinkRightNow), Toast.LENGTH_SHORT).show();
        fragment.rootView.findViewById(R.id.pbEditLink).setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.ivEditLink).setVisibility(View.VISIBLE);
    }
}
