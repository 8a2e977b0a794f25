/*
 * Receives the result of a city-picking activity, copies the chosen city id and name into the
 * SelectCurrentCity screen, and shows that name in its current-city view.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultCallback;
import com.belvefen.ui.SelectCurrentCity;
import androidx.activity.result.ActivityResult;

public final class CityPickedResultCallback implements ActivityResultCallback<ActivityResult> {
    public final SelectCurrentCity selectCurrentCity;

    public CityPickedResultCallback(SelectCurrentCity selectCurrentCity) {
        this.selectCurrentCity = selectCurrentCity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // Acts only on Activity.RESULT_OK with non-null data; any other result keeps the
        // current city.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // A missing city_id extra yields 0. A missing city_name extra yields null, and
                // setText then shows it as empty text.
                selectCurrentCity.cityId = data.getIntExtra("city_id", 0);
                // getData() is read again here; it returns the same intent that was checked for
                // null above.
                selectCurrentCity.cityName = result.getData().getStringExtra("city_name");
                selectCurrentCity.currentCityView.setText(selectCurrentCity.cityName);
            }
        }
    }
}
