/*
 * Handles a failed name update by telling the user the name can't be changed now and swapping the
 * progress spinner back to the edit icon.
 */
package app.profile;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class FullNameErrorListener implements Response.ErrorListener {

    public final ProfileFragment editFragment;

    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(editFragment.context,
                editFragment.getResources().getText(R.string.CantUpdateYourNameRightNow), Toast.LENGTH_LONG).show();
        // Hiding the spinner and showing the icon again lets the user try once more;
        // FullNameResponseListener makes the same swap when the update succeeds.
        editFragment.rootView.findViewById(R.id.pbEditFullName).setVisibility(View.GONE);
        editFragment.rootView.findViewById(R.id.ivEditFullName).setVisibility(View.VISIBLE);
    }

    public FullNameErrorListener(ProfileFragment fragment) {
        this.editFragment = fragment;
    }
}
