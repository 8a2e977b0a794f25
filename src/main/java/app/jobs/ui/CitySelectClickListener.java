/*
 * Click handler for a CityAdapter row. It reads the city at its position in the adapter's filtered
 * list, sets the city's id and name as the RESULT_OK data of the hosting screen, and closes that
 * screen.
 */
package app.jobs.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.res.model.City;

import com.belvefen.list.SelectCity;

public final class CitySelectClickListener implements View.OnClickListener {
    public final CityAdapter adapter;
    public final int position;

    public CitySelectClickListener(CityAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        City city = adapter.filteredCities.get(position);
        // The listener is the hosting SelectCity screen, which returns the choice
        Activity activity = (SelectCity) adapter.listener;
        Intent intent = new Intent();
        intent.putExtra("city_id", city.id);
        intent.putExtra("city_name", city.name);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
