package app.handlers;

import android.app.Activity;
import android.content.Intent;

import com.belvefen.ui.ProfileInfo;

final public class CityPickResultListener implements c.a.e.b_2 {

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
    final public void a(Object o) {

        c.a.e.a result = (c.a.e.a) o;

        if (result.l == Activity.RESULT_OK) {
            Intent data = result.m;

            if (data != null) {
                activity.cityId = data.getIntExtra("city_id", 0);
                activity.cityName = result.m.getStringExtra("city_name");

                c.o.x.a.w(activity.getBaseContext(), "city_id", activity.cityId);
                c.o.x.a.z(activity.getBaseContext(), "city_name", activity.cityName);

                activity.currentCityView.setText(activity.cityName);
            }
        }
    }

}
