/*
 * On a failed gender update request, shows a short toast on the BasicInfoFragment, hides the
 * gender progress indicator and shows the gender edit icon again.
 */
package app.profile;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Restores the gender editor after a failed update.
 */
public final class GenderErrorListener implements Response.ErrorListener {

  public final BasicInfoFragment fragment;

  @Override
  public final void onErrorResponse(
      VolleyError error) {
    Toast
        .makeText(fragment.context,
            fragment.getString(R.string.CantUpdateYourGenderRightNow), Toast.LENGTH_SHORT)
        .show();
    // The spinner and edit icon swap back to their idle state.
    fragment.rootView.findViewById(R.id.pbEditGender).setVisibility(View.GONE);
    fragment.rootView.findViewById(R.id.ivEditGender).setVisibility(View.VISIBLE);
  }

  public GenderErrorListener(BasicInfoFragment fragment) {
    this.fragment = fragment;
  }

}
