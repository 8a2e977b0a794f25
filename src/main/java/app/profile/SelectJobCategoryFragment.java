/*
 * Shows the full job category list, requested from getJobCategories.php with the current language
 * when a network is available. JobCategoriesResponseListener parses the reply, fills categories
 * and sets a DarkJobCategoryAdapter on categoriesList that calls back into listener. Errors go to
 * NoOpJobCategoryErrorListener, so a failed request leaves the list empty with no message; without
 * a network only a toast is shown.
 */
package app.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belvefen.R;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.callbacks.JobCategoryCallback;

import app.offers.AppUtils;

import app.res.model.JobCategory;
import androidx.fragment.app.Fragment;
import com.android.volley.Request;
import app.prefs.PrefsHelper;

public class SelectJobCategoryFragment extends Fragment {

  public JobCategoryCallback listener;

  public ShimmerRecyclerView categoriesList;

  public List<JobCategory> categories;

  public View rootView;
  public Context context;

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

    rootView = inflater.inflate(R.layout.fragment_select_job_category, container, false);

    context = rootView.getContext();

    //set job categories recycler view
    categoriesList = rootView.findViewById(R.id.rvJobCategories);
    categoriesList.setHasFixedSize(true);
    LinearLayoutManager categoriesManager = new LinearLayoutManager(context);
    categoriesList.setLayoutManager(categoriesManager);

    // Must exist before the request is queued, because the response listener appends to this list.
    categories = new ArrayList<>();

    if (AppUtils.isNetworkAvailable(context)) {
      String lang = AppUtils.currentLanguage();

      JobCategoriesRequest categoriesRequest = new JobCategoriesRequest(
          /* fragment = */ SelectJobCategoryFragment.this,
          /* method = */ Request.Method.POST,
          /* url = */ "https://app.example/app_api_v8/getJobCategories.php",
          /* listener = */ new JobCategoriesResponseListener(SelectJobCategoryFragment.this),
          /* errorListener = */ NoOpJobCategoryErrorListener.INSTANCE,
          /* language = */ lang
      );
      categoriesRequest.setShouldCache(false);
      // ShortRetryPolicy gives each attempt a 10000 ms timeout and rethrows on retry, so a failed
      // attempt is not repeated.
      categoriesRequest.setRetryPolicy(new ShortRetryPolicy(SelectJobCategoryFragment.this));

      PrefsHelper.getRequestQueue(context).add(categoriesRequest);

    } else {
      Toast
          .makeText(context, getString(R.string.UnableToConnect), Toast.LENGTH_LONG)
          .show();
    }

    return rootView;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement JobCategoryCallback or this cast throws; the listener is
    // handed to the adapter when the reply arrives.
    listener = (JobCategoryCallback) context;
  }

}
