/*
 * Fills the job-addresses fragment's city list from a JSON reply. The "checked" array gives the
 * chosen city ids and the "cities" array gives every city. Each city is added with selected set
 * when its id appears among the checked ids. The adapter is then told to redraw and the shimmer
 * placeholder is hidden.
 */
package app.profile;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.res.model.City;
import app.offers.AppUtils;
import com.android.volley.Response;

public final class CitiesLoadCallback implements Response.Listener<String> {
    public final JobAddressesFragment fragment;

    public CitiesLoadCallback(JobAddressesFragment fragment) {
        this.fragment = fragment;
    }

    @Override 
    public final void onResponse(String response) {
        // An empty body or the literal "error" is ignored entirely, leaving the shimmer showing
        // and the list unchanged.
        if (!response.equals("") && !response.equals("error")) {
            try {
                JSONObject object = new JSONObject(response);
                ArrayList<Integer> checkedIds = new ArrayList<>();
                JSONArray checkedArray = object.getJSONArray("checked");
                for (int i = 0; i < checkedArray.length(); i++) {
                    // An entry without city_id is logged and skipped, and the remaining ids are
                    // still collected.
                    try {
                        checkedIds.add(Integer.parseInt(checkedArray.getJSONObject(i).getString("city_id")));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                JSONArray citiesArray = object.getJSONArray("cities");
                for (int i = 0; i < citiesArray.length(); i++) {
                    City city = new City();
                    try {
                        JSONObject jsonObject = citiesArray.getJSONObject(i);
                        city.id = Integer.parseInt(jsonObject.getString("id"));
                        // The country value is discarded. The call only makes a city with no
                        // country field throw, so that city is logged and skipped.
                        jsonObject.getString("country");
                        city.province = AppUtils.formatName(jsonObject.getString("province"));
                        city.name = AppUtils.formatName(jsonObject.getString("city"));
                        city.selected = checkedIds.contains(Integer.parseInt(jsonObject.getString("id")));
                        fragment.cities.add(city);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                fragment.adapter.notifyDataSetChanged();
                fragment.citiesList.hideShimmerAdapter();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
