/*
 * On a failed relationship status update request, shows a short toast on the BasicInfoFragment,
 * hides the relationship progress indicator and shows the relationship edit icon again.
 */
package app.profile;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Restores the relationship status editor after a failed update.
 */
public final class RelationshipErrorListener implements Response.ErrorListener {

  public final BasicInfoFragment fragment;

  @Override
  public final void onErrorResponse(VolleyError error) {
    Toast
        .makeText(fragment.context,
            fragment.getString(R.string.CantUpdateYourRelationshipStatusRightNow), Toast.LENGTH_SHORT)
        .show();
    // Only this error path restores the edit icon; the success listener hides just the progress
    // indicator.
    fragment.rootView.findViewById(R.id.pbEditRelationship).setVisibility(View.GONE);
    fragment.rootView.findViewById(R.id.ivEditRelationship).setVisibility(View.VISIBLE);
  }

  public RelationshipErrorListener(BasicInfoFragment fragment) {
    this.fragment = fragment;
  }

}
