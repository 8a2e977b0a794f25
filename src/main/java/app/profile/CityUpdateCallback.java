/*
 * Applies the server's reply to a city change. On the exact body "ok" it stores the new city id
 * and name in preferences, shows the name, refreshes the profile and plays the completion sound.
 * Any other body shows a toast saying the city can't be updated now.
 */
package app.profile;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;

import app.prefs.PrefsHelper;
import com.android.volley.Response;

public final class CityUpdateCallback implements Response.Listener<String> {
    public final ContactInfoFragment fragment;
    public final int cityId;
    public final String cityName;

    public CityUpdateCallback(ContactInfoFragment fragment, int cityId, String cityName) {
        this.fragment = fragment;
        this.cityId = cityId;
        this.cityName = cityName;
    }

    @Override
    public final void onResponse(String response) {
        if (response.equals("ok")) {
            PrefsHelper.putInt(fragment.context, "city_id", cityId);
            PrefsHelper.putString(fragment.context, "city_name", cityName);
            fragment.cityText.setText(cityName);
            fragment.refreshProfile();
            fragment.player.start();
        } else {
            Toast.makeText(fragment.context, fragment.getString(R.string.CantUpdateCurrentCityRightNow), Toast.LENGTH_SHORT).show();
        }
        // Reached on either reply, so the city spinner is hidden and its edit icon shown whatever
        // the outcome.
        fragment.rootView.findViewById(R.id.pbEditCity).setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.ivEditCity).setVisibility(View.VISIBLE);
    }
}
