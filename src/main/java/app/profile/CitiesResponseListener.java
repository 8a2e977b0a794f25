/*
 * Turns the server's city reply into City items for a SelectCityFragment and shows them through a
 * CityDarkAdapter. onResponse ignores an empty reply or the literal "error", parses the "cities"
 * array, and appends each entry to the fragment's cities list. An entry is marked selected when
 * its id equals the "city_id" int stored through PrefsHelper. A malformed entry is logged and
 * skipped; an unparseable reply is logged and no adapter is set.
 */
package app.profile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.jobs.ui.CityDarkAdapter;

import app.offers.AppUtils;

import app.res.model.City;
import com.android.volley.Response;
import app.prefs.PrefsHelper;

/**
 * Fills the city list of the select city fragment from the server reply.
 */
public final class CitiesResponseListener implements Response.Listener<String> {

  public final SelectCityFragment fragment;

  @Override
  @SuppressWarnings({"unqualified-field-access"})
  public final void onResponse(String response) {

    if (!response.equals("") && !response
        .equals("error")) {
      try {
        JSONObject jsonObject = new JSONObject(response);

        JSONArray itemsArray = jsonObject.getJSONArray("cities");

        for (int i = 0; i
            < itemsArray.length(); i++) {
          final City item = new City();

          try {
            JSONObject obj = itemsArray.getJSONObject(i);

            item.id = Integer.parseInt(obj.getString("id"));

            obj.getString("country");

            item.province = AppUtils.urlDecode(obj.getString("province"));

            item.name = AppUtils.urlDecode(obj.getString("city"));

            // The stored city id is read again for every entry inside the loop.
            int userCityId = PrefsHelper.getInt(
                /* context = */ fragment.context,
                /* key = */ "city_id"
            );

            // Example: an entry with id "7" is selected only when the stored city_id is 7.
            item.selected = (Integer.parseInt(obj.getString("id")) == userCityId);

            fragment.cities.add(item);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }

        // The adapter is built once, after the loop, over the fragment's list; entries are
        // appended, so a second reply would add to the earlier ones.
        CityDarkAdapter adapter = new CityDarkAdapter(
            /* context = */ fragment.context,
            /* cities = */ fragment.cities,
            /* callback = */ fragment.activityListener
        );

        fragment.citiesView.setAdapter(adapter);

      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  public CitiesResponseListener(SelectCityFragment fragment) {
    this.fragment = fragment;
  }

}
