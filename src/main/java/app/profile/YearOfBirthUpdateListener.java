/*
 * Handles the reply to a year of birth update for a BasicInfoFragment: the exact reply "ok" stores
 * the year as an int under "year_of_birth" and refreshes the info views, and any other reply shows
 * a toast; the birth progress indicator is hidden either way.
 */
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

  public final BasicInfoFragment basicInfoFragment;

  public final String year;

  @Override
  @SuppressWarnings({"unqualified-field-access"})
  public final void onResponse(String response) {
    if (response.equals("ok")) {
      // year must be a decimal integer string such as "1990", or parseInt throws.
      PrefsHelper.putInt(basicInfoFragment.context, "year_of_birth", Integer.parseInt(year));
      // A year of "0" is saved without the chime; any other value, for example "1990", plays it.
      if (!year.equals("0")) {
        basicInfoFragment.chime.start();
      }
      basicInfoFragment.refreshInfoViews();
    } else {
      Toast
          .makeText(basicInfoFragment.context,
              basicInfoFragment.getString(R.string.CantUpdateYourYearOfBirthRightNow), Toast.LENGTH_SHORT)
          .show();
    }
    basicInfoFragment.rootView.findViewById(R.id.pbEditBirth).setVisibility(View.GONE);
  }

  public YearOfBirthUpdateListener(BasicInfoFragment basicInfoFragment, String year) {
    this.basicInfoFragment = basicInfoFragment;
    this.year = year;
  }

}
