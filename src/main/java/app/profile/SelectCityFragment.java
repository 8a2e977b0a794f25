/*
 * Builds the city list and, when a network is available, posts one uncached request for the cities
 * of the stored country. Replies go to CitiesResponseListener and errors to NoOpErrorListener.
 * Without a network only a toast is shown and no request is sent.
 */
package app.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.callbacks.CityCallback;
import app.res.model.City;
import app.offers.AppUtils;
import com.belvefen.R;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import java.util.ArrayList;
import java.util.List;
import com.android.volley.Request;
import app.prefs.PrefsHelper;

public class SelectCityFragment extends Fragment {

    public static final int INITIAL_PAGE;
    public static final int DEFAULT_VALUE = 0;

    static {
        // INITIAL_PAGE gets its value here rather than at its declaration; it ends up 0, the same
        // as DEFAULT_VALUE.
        INITIAL_PAGE = 0;
    }

    public CityCallback activityListener;
    public View rootView;
    public Context context;
    public ShimmerRecyclerView citiesView;
    public List<City> cities;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_city, container, false);
        // Set before the request is built, because CitiesRequest reads the country code through
        // this context when Volley asks for its parameters.
        context = rootView.getContext();

        citiesView = rootView.findViewById(R.id.rvCity);
        citiesView.setHasFixedSize(true);
        citiesView.setLayoutManager(new LinearLayoutManager(context));

        cities = new ArrayList<>();

        if(AppUtils.isNetworkAvailable(context)) {

            Request<String> citiesRequest = new CitiesRequest(this, Request.Method.POST, "https://app.example/app_api_v8/getCities.php", new CitiesResponseListener(this), NoOpErrorListener.INSTANCE);
            // With caching off, each creation of the view sends a fresh request.
            citiesRequest.setShouldCache(false);
            // With this policy, the first error or a ten-second timeout ends the request without a
            // retry.
            citiesRequest.setRetryPolicy(new CitiesRetryPolicy(this));
            PrefsHelper.getRequestQueue(context).add(citiesRequest);
        } else {
            Toast.makeText(context, R.string.NoInternetConnection, Toast.LENGTH_LONG).show();
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity doesn't implement CityCallback.
        activityListener = (CityCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
