package app.profile;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.android.volley.Response;
import app.prefs.PrefsHelper;

/**
 * Handles the server reply to a year of birth update.
 */
public final class YearOfBirthUpdateListener implements Response.Listener<String> {

  public final BasicInfoFragment profileFragment;

  public final String year;

  @Override
  @SuppressWarnings({"unqualified-field-access"})
  public final void onResponse(String response) {
    String result = (String) response;
    // Only the exact reply "ok" counts as success; any other text shows the failure toast.
    if (result.equals("ok")) {
      // parseInt requires numeric text here.
      PrefsHelper.putInt(profileFragment.context, "year_of_birth", Integer.parseInt(year));
      // A year of "0" is still saved, but plays no success effect.
      if (!year.equals("0")) {
        profileFragment.chime.start();
      }
      profileFragment.refreshInfoViews();
    } else {
      Toast
          .makeText(profileFragment.context,
              profileFragment.getString(R.string.CantUpdateYourYearOfBirthRightNow), Toast.LENGTH_SHORT)
          .show();
    }
    // Hidden on both outcomes.
    profileFragment.rootView.findViewById(R.id.pbEditBirth).setVisibility(View.GONE);
  }

  public YearOfBirthUpdateListener(BasicInfoFragment profileFragment, String year) {
    this.profileFragment = profileFragment;
    this.year = year;
  }

}
