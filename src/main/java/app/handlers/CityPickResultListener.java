/*
 * Receives the result of the city picker screen, copies the chosen city id and name into the
 * ProfileInfo screen's fields, saves both in preferences and shows the name. A cancelled pick, or
 * a result without data, changes nothing, so the earlier choice stays.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;

import com.belvefen.ui.ProfileInfo;
import app.prefs.PrefsHelper;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

final public class CityPickResultListener implements ActivityResultCallback<ActivityResult> {

    public final ProfileInfo activity;

    public CityPickResultListener(ProfileInfo activity) {
        this.activity = activity;
    }

    /*
    |-------------------------------------------------------------------------------
    | Get the chosen city ID and name
    |-------------------------------------------------------------------------------
    |
    |
     */
    @Override
    final public void onActivityResult(ActivityResult result) {

        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();

            if (data != null) {
                // A missing extra yields 0, the same value ProfileSaveClickListener treats as no
                // city chosen.
                activity.cityId = data.getIntExtra("city_id", 0);
                activity.cityName = result.getData().getStringExtra("city_name");

                PrefsHelper.putInt(activity.getBaseContext(), "city_id", activity.cityId);
                PrefsHelper.putString(activity.getBaseContext(), "city_name", activity.cityName);

                activity.currentCityView.setText(activity.cityName);
            }
        }
    }

}
