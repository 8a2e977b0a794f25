/*
 * Shows a checkable list of cities for the current user in a shimmer-loading RecyclerView and
 * requests it from the server when a network is available. onCreateView stores the user id in
 * userId before building the JobAddressesCheckRequest, whose getParams reads that field along with
 * the stored "country_iso". The reply goes to CitiesLoadCallback and errors to
 * SilentErrorListener; with no network only a toast is shown.
 */
package app.profile;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvefen.R;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.jobs.ui.CityCheckAdapter;

import app.offers.AppUtils;

import app.res.model.City;
import androidx.fragment.app.Fragment;
import com.android.volley.Request;
import app.prefs.PrefsHelper;

public class JobAddressesFragment extends Fragment {

  public List<City> cities;

  public View rootView;
  public Context context;

  public GestureDetector gestureDetector;

  public String userId;
  public ShimmerRecyclerView citiesList;

  public CityCheckAdapter adapter;

  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState
  ) {

    rootView = inflater.inflate(R.layout.fragment_job_addresses, container, false);

    context = rootView.getContext();

    gestureDetector = new GestureDetector(
        /* context = */ getActivity(),
        /* listener = */ new JobAddressesFragment.JobAddressScrollListener()
    );

    // Must be set before the request is queued, because JobAddressesCheckRequest.getParams reads
    // fragment.userId when the request is sent.
    userId = AppUtils.getUserId(context);

    //set cities recycler view and adapter
    citiesList = rootView.findViewById(R.id.lstCities);
    citiesList.setHasFixedSize(true);

    citiesList.setNestedScrollingEnabled(true);

    LinearLayoutManager citiesManager = new LinearLayoutManager(context);
    citiesList.setLayoutManager(citiesManager);
    // The list starts empty and the shimmer placeholder is shown at once, before any reply
    // arrives.
    cities = new ArrayList<City>();
    adapter = new CityCheckAdapter(context, (ArrayList<City>) cities);
    citiesList.setAdapter(adapter);
    citiesList.showShimmerAdapter();


    citiesList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
      @Override
      public void onTouchEvent(RecyclerView rv, MotionEvent e) {
      }

      @Override
      public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Every touch goes through the detector to judge drag direction; returning false means the
        // list never takes the gesture from its children.
        gestureDetector.onTouchEvent(e);
        return false;
      }

      @Override
      public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
      }
    });


    if (AppUtils.isNetworkAvailable(context)) {
      String country = PrefsHelper.getString(context, "country_iso");

      JobAddressesCheckRequest jobAddressesRequest = new JobAddressesCheckRequest(
          /* fragment = */ JobAddressesFragment.this,
          /* method = */ Request.Method.POST,
          /* url = */ "https://app.example/app_api_v8/getJobAddressesCheckList.php",
          /* listener = */ new CitiesLoadCallback(JobAddressesFragment.this),
          /* errorListener = */ SilentErrorListener.INSTANCE,
          /* country = */ country
      );
      jobAddressesRequest.setShouldCache(false);
      // LongRetryPolicy gives each attempt a 10000 ms timeout and its retry() rethrows, so a
      // failed attempt is not repeated.
      jobAddressesRequest.setRetryPolicy(new LongRetryPolicy(JobAddressesFragment.this));

      PrefsHelper.getRequestQueue(context).add(jobAddressesRequest);

    } else {
      Toast
          .makeText(context, getString(R.string.NoInternetConnection), Toast.LENGTH_LONG)
          .show();
    }

    return rootView;
  }

  /**
   * Keeps vertical drags in the list and lets the parent take horizontal ones.
   */
  public class JobAddressScrollListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

      // Example: dx 12, dy 5 is horizontal, so the parent may intercept; dx 3, dy 15 is vertical
      // past the threshold of 10, so the list keeps it; dx 3, dy 8 changes nothing.
      if (Math.abs(distanceX) > Math.abs(distanceY)) {
        Log.d("vp2", "true");
        citiesList.getParent().requestDisallowInterceptTouchEvent(false);
      } else if (Math.abs(distanceY) > 10) {
        Log.d("vp3", "false");
        citiesList.getParent().requestDisallowInterceptTouchEvent(true);
      }

      return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onDown(MotionEvent e) {
      Log.d("vp", "true1");
      // Each gesture starts with the parent blocked from intercepting, so onScroll must release it
      // for horizontal drags.
      citiesList.getParent().requestDisallowInterceptTouchEvent(true);
      return super.onDown(e);
    }
  }
}
