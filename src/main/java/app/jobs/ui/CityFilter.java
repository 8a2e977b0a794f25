/*
 * Filters a CityAdapter's cities by a text query: an empty query restores the adapter's full
 * allCities list, and otherwise a city is kept when its name or province contains the query,
 * ignoring case. The result is written straight into the adapter's filteredCities during filtering
 * and again when results are published, after which the whole list is redrawn.
 */
package app.jobs.ui;

import android.widget.Filter;

import app.res.model.City;

import java.util.ArrayList;
import java.util.List;

public class CityFilter extends Filter {

    public final CityAdapter adapter;

    public CityFilter(final CityAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        String query = constraint.toString();
        List<City> result;
        if (query.isEmpty()) {
            result = adapter.allCities;
        } else {
            List<City> cities = new ArrayList<>();
            for (City city : adapter.allCities) {
                if (city.name.toLowerCase().contains(query.toLowerCase()) ||
                        city.province.toLowerCase().contains(query.toLowerCase())) {
                    cities.add(city);
                }
            }
            result = cities;
        }
        adapter.filteredCities = result;
        FilterResults filteredResults = new FilterResults();
        filteredResults.values = adapter.filteredCities;
        filteredResults.count = adapter.filteredCities.size();
        return filteredResults;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results) {
        // Called on the UI thread after filtering; notifyDataSetChanged is needed because items
        // can be removed or added at any position.
        adapter.filteredCities = (ArrayList<City>) results.values;
        adapter.notifyDataSetChanged();
    }

}
