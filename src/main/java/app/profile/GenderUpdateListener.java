/*
 * Handles the reply to a gender update for a BasicInfoFragment: only the exact reply "ok" stores
 * the new gender under the "gender" preference and refreshes the fragment's info views, while any
 * other reply shows a toast. The gender progress indicator is hidden in both cases.
 */
package app.profile;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.android.volley.Response;
import app.prefs.PrefsHelper;

/**
 * Handles the server reply to a gender update.
 */
public final class GenderUpdateListener implements Response.Listener<String> {

  public final BasicInfoFragment fragment;

  public final String gender;

  @Override
  @SuppressWarnings({"unqualified-field-access"})
  public final void onResponse(String response) {
    if (response.equals("ok")) {
      PrefsHelper.putString(fragment.context, "gender", gender);
      // The chime plays only for a non-empty gender.
      if (!gender.equals("")) {
        fragment.chime.start();
      }
      fragment.refreshInfoViews();
    } else {
      Toast
          .makeText(fragment.context,
              fragment.getString(R.string.CantUpdateYourGenderRightNow), Toast.LENGTH_SHORT)
          .show();
    }
    fragment.rootView.findViewById(R.id.pbEditGender).setVisibility(View.GONE);
  }

  public GenderUpdateListener(BasicInfoFragment fragment, String gender) {
    this.fragment = fragment;
    this.gender = gender;
  }

}
