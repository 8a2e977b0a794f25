/*
 * Handles the result of the city picker. The handler acts only on RESULT_OK with data, reads
 * city_id (default 0) and city_name, and does nothing if the id matches the stored city_id. For a
 * new id it swaps the city edit icon for a spinner and posts the id through CityIdRequest.
 * CityUpdateCallback gets the id and name, and CityUpdateErrorListener and ContactInfoRetryPolicy
 * handle failures. When offline it shows a toast and restores the icon.
 */
package app.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.offers.AppUtils;
import com.belvefen.R;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import com.android.volley.Request;
import app.prefs.PrefsHelper;

public final class CityChangeResultCallback implements ActivityResultCallback<ActivityResult> {
    public final ContactInfoFragment host;
    public CityChangeResultCallback(ContactInfoFragment host){
        this.host = host;
    }
    @Override
    public final void onActivityResult(ActivityResult result) {

        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                // A missing city_id extra reads as 0, so with 0 also stored nothing is sent.
                int cityId = data.getIntExtra("city_id", 0);
                String cityName = result.getData().getStringExtra("city_name");
                int currentCityId = PrefsHelper.getInt(host.context, "city_id");
                if (cityId != currentCityId) {
                    // The spinner is shown before the network check, so the offline branch below
                    // has to restore the edit icon.
                    host.rootView.findViewById( R.id.ivEditCity).setVisibility(View.GONE);
                    host.rootView.findViewById( R.id.pbEditCity).setVisibility(View.VISIBLE);
                    if (AppUtils.isNetworkAvailable(host.context)) {

                        Request<String> request = new CityIdRequest( host,
                                Request.Method.POST,
                                "https://app-backend.example/app_api_v8/updateCity.php",
                                new CityUpdateCallback(host, cityId, cityName),
                                new CityUpdateErrorListener(host),
                                cityId );

                        request.setShouldCache(false);

                        request.setRetryPolicy(new ContactInfoRetryPolicy(host));

                        PrefsHelper.getRequestQueue(host.context).add(request);

                    } else {
                        Toast.makeText(host.context, host.getString(R.string.NoInternetConnection),
                                Toast.LENGTH_LONG).show();
                        host.rootView.findViewById( R.id.pbEditCity).setVisibility(View.GONE);
                        host.rootView.findViewById( R.id.ivEditCity).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
