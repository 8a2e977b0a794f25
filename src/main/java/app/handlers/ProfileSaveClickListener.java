/*
 * Validates the name and city on the ProfileInfo screen when the save button is tapped. The first
 * failing check shows its message and stops. Only when all checks pass are the full name, city id
 * and city name saved to preferences and the Initializing screen started in place of this one,
 * where InitialLoader reads those values.
 */
package app.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belvefen.R;
import com.belvefen.ui.Initializing;
import com.belvefen.ui.ProfileInfo;
import app.prefs.PrefsHelper;

final public class ProfileSaveClickListener implements View.OnClickListener {

    public final ProfileInfo activity;

    public ProfileSaveClickListener(ProfileInfo activity) {
        this.activity = activity;

    }

    @Override
    final public void onClick(View view) {

        // Inner spaces are removed for the empty and digits-only checks: "12 34" becomes "1234",
        // which passes as non-empty but then fails as a number.
        String displayName = activity.displayNameInput.getText().toString().trim().replace(" ", "");
        boolean isNumber = TextUtils.isDigitsOnly(displayName);

        // This check must come first because TextUtils.isDigitsOnly returns true for an empty
        // string.
        if (displayName.equals("")) {
            activity.displayNameInput.getText().clear();
            activity.displayNameInput.requestFocus();
            activity.nameErrorView.setText(activity.getResources().getString(R.string.PleaseProvideYourName));
            activity.nameErrorView.setVisibility(View.VISIBLE);
        } else if (activity.displayNameInput.getText().toString().trim().length() < 3) {
            activity.displayNameInput.requestFocus();
            activity.nameErrorView.setText(activity.getResources().getString(R.string.ThisNameIsTooShort));
            activity.nameErrorView.setVisibility(View.VISIBLE);
        } else if (isNumber) {
            activity.displayNameInput.requestFocus();
            activity.nameErrorView.setText(activity.getResources().getString(R.string.PleaseEnteraValidName));
            activity.nameErrorView.setVisibility(View.VISIBLE);
        } else if (activity.cityId == 0) {
            activity.cityErrorView.setText(activity.getString(R.string.SelectYourCurrentCity));
            activity.cityErrorView.setVisibility(View.VISIBLE);
        } else {

            /*
            |-------------------------------------------------------------------------------
            | Save in Preferences
            |-------------------------------------------------------------------------------
            |
             */
            String fullName = activity.displayNameInput.getText().toString();
            // The name is saved as typed, without trimming or removing spaces.
            PrefsHelper.putString(activity.getBaseContext(), "full_name", fullName);
            PrefsHelper.putInt(activity.getBaseContext(), "city_id", activity.cityId);
            PrefsHelper.putString(activity.getBaseContext(), "city_name", activity.cityName);

            // Load Initializing activity
            activity.startActivity(new Intent(activity, Initializing.class));
            activity.finish();
        }

    }

}
