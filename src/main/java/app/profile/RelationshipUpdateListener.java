/*
 * Handles the reply to a relationship status update for a BasicInfoFragment: the exact reply "ok"
 * stores the status as an int under "relationship_status" and refreshes the info views, and any
 * other reply shows a toast; the progress indicator is hidden either way.
 */
package app.profile;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.android.volley.Response;
import app.prefs.PrefsHelper;

/**
 * Handles the server reply to a relationship status update.
 */
public final class RelationshipUpdateListener implements Response.Listener<String> {

  public final BasicInfoFragment fragment;

  public final String relationshipStatus;

  @Override
  @SuppressWarnings({"unqualified-field-access"})
  public final void onResponse(String response) {
    if (response.equals("ok")) {
      // relationshipStatus must be a decimal integer string such as "2", or parseInt throws
      // NumberFormatException.
      PrefsHelper.putInt(fragment.context, "relationship_status", Integer.parseInt(relationshipStatus));
      // Status "0" is saved without the chime.
      if (!relationshipStatus.equals("0")) {
        fragment.chime.start();
      }
      fragment.refreshInfoViews();
    } else {
      Toast
          .makeText(fragment.context,
              fragment.getString(R.string.CantUpdateYourRelationshipStatusRightNow), Toast.LENGTH_SHORT)
          .show();
    }
    fragment.rootView.findViewById(R.id.pbEditRelationship).setVisibility(View.GONE);
  }

  public RelationshipUpdateListener(BasicInfoFragment fragment , String relationshipStatus) {
    this.fragment = fragment;
    this.relationshipStatus = relationshipStatus;
  }

}
