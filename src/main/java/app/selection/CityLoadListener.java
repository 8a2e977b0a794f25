/*
 * Parses the city list response into City objects on the selection activity, then attaches a new
 * CityAdapter to its list. The reply "" and the reply "error" are ignored entirely.
 */
package app.selection;

import android.content.Context;

import app.res.model.City;
import app.offers.AppUtils;
import app.jobs.ui.CityAdapter;

import com.belvefen.list.SelectCity;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CityLoadListener implements Response.Listener<String> {
    public final SelectCity activity;

    public CityLoadListener(SelectCity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        if (!response.equals("") && !response.equals("error")) {
            try {
                // A missing "cities" array, or a reply that is not JSON, lands in the outer catch,
                // and no adapter is set.
                JSONArray cities = new JSONObject(response).getJSONArray("cities");
                for (int i = 0; i < cities.length(); i++) {
                    City item = new City();
                    // Each entry has its own try, so a malformed entry is skipped while the others
                    // still load.
                    try {
                        JSONObject json = cities.getJSONObject(i);
                        item.id = Integer.parseInt(json.getString("id"));
                        // The country value is read and discarded, but getString throws if the key
                        // is absent, so entries without "country" are skipped.
                        json.getString("country");
                        item.province = AppUtils.urlDecode(json.getString("province"));
                        item.name = AppUtils.urlDecode(json.getString("city"));
                        // With default 0, no city is marked selected unless an entry's id is 0.
                        int selectedCityId = activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getInt("city_id", 0);
                        item.selected = Integer.parseInt(json.getString("id")) == selectedCityId;
                        // Items are appended to the existing list, not a fresh one.
                        activity.cities.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                CityAdapter adapter = activity.adapter = new CityAdapter(activity, activity.cities, activity);
                activity.cityList.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
