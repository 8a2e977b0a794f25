package app.handlers;

import android.content.Intent;

import c.a.e.b_2;
import com.belvefen.ui.SelectCurrentCity;

public final class CityPickedResultCallback implements b_2 {
    public final SelectCurrentCity selectCurrentCity;

    public CityPickedResultCallback(SelectCurrentCity selectCurrentCity) {
        this.selectCurrentCity = selectCurrentCity;
    }

    @Override // c.a.e.b_2
    public final void a(Object obj) {
        SelectCurrentCity selectCurrentCity = this.selectCurrentCity;
        c.a.e.a result = (c.a.e.a) obj;
        // Acts only on -1 (Activity.RESULT_OK) with non-null data; any other result keeps the
        // current city.
        if (result.l == -1) {
            Intent data = result.m;
            if (data != null) {
                // A missing "city_id" extra gives 0, while the name still comes from "city_name".
                selectCurrentCity.cityId = data.getIntExtra("city_id", 0);
                selectCurrentCity.cityName = result.m.getStringExtra("city_name");
                selectCurrentCity.currentCityView.setText(selectCurrentCity.cityName);
            }
        }
    }
}
