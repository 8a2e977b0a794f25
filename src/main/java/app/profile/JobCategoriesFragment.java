/*
 * Shows a checkable list of job categories for the current user in a shimmer-loading RecyclerView
 * and requests it from the server when a network is available. onCreateView stores the user id in
 * userId before building the JobCategoriesCheckRequest, whose getParams reads that field along
 * with the current language. The reply goes to CategoryResponseListener, errors to
 * SilentResponseErrorListener, and retries follow RequestRetryPolicy; with no network only a toast
 * is shown.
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

import app.jobs.ui.JobCategoryCheckAdapter;

import app.offers.AppUtils;

import app.res.model.JobCategory;
import androidx.fragment.app.Fragment;
import com.android.volley.Request;
import app.prefs.PrefsHelper;

public class JobCategoriesFragment extends Fragment {

  public List<JobCategory> groups;

  public View rootView;
  public Context context;

  public GestureDetector gestureDetector;

  public String userId;

  public ShimmerRecyclerView groupsList;

  public JobCategoryCheckAdapter adapter;

  public static final int DEFAULT_VALUE;
  public static final int state = 0;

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

    rootView = inflater.inflate(R.layout.fragment_job_categories, container, false);

    context = rootView.getContext();

    gestureDetector = new GestureDetector(
        /* context = */ getActivity(),
        /* listener = */ new JobCategoriesFragment.JobCategoryScrollListener()
    );

    // Needed before the request is queued, since JobCategoriesCheckRequest.getParams reads
    // fragment.userId when the request is sent.
    userId = AppUtils.getUserId(context);

    //set job categories recycler view and adapter
    groupsList = rootView.findViewById(R.id.lstGroups);
    groupsList.setHasFixedSize(true);

    groupsList.setNestedScrollingEnabled(true);

    LinearLayoutManager groupsManager = new LinearLayoutManager(context);
    groupsList.setLayoutManager(groupsManager);
    // The adapter gets this empty list and the shimmer placeholder is shown right away, before any
    // reply.
    groups = new ArrayList<JobCategory>();
    adapter = new JobCategoryCheckAdapter(context, (ArrayList<JobCategory>) groups);
    groupsList.setAdapter(adapter);
    groupsList.showShimmerAdapter();


    groupsList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
      @Override
      public void onTouchEvent(RecyclerView rv, MotionEvent e) {
      }

      @Override
      public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector sees every touch to judge drag direction, and returning false leaves the
        // gesture with the list's children.
        gestureDetector.onTouchEvent(e);
        return false;
      }

      @Override
      public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
      }
    });


    if (AppUtils.isNetworkAvailable(context)) {
      String lang = AppUtils.currentLanguage();

      JobCategoriesCheckRequest categoriesRequest = new JobCategoriesCheckRequest(
          /* fragment = */ JobCategoriesFragment.this,
          /* method = */ Request.Method.POST,
          /* url = */ "https://app.example/app_api_v8/getJobCategoriesCheckList.php",
          /* listener = */ new CategoryResponseListener(JobCategoriesFragment.this),
          /* errorListener = */ SilentResponseErrorListener.INSTANCE,
          /* language = */ lang
      );
      // With caching off, each opening of the fragment asks the server again instead of reusing a
      // cached reply.
      categoriesRequest.setShouldCache(false);
      categoriesRequest.setRetryPolicy(new RequestRetryPolicy(JobCategoriesFragment.this));

      PrefsHelper.getRequestQueue(context).add(categoriesRequest);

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
  public class JobCategoryScrollListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

      // Example: dx 12, dy 5 lets the parent intercept a horizontal drag; dx 3, dy 15 keeps a
      // vertical drag past the threshold of 10 in the list; dx 3, dy 8 changes nothing.
      if (Math.abs(distanceX) > Math.abs(distanceY)) {
        Log.d("vp2", "true");
        groupsList.getParent().requestDisallowInterceptTouchEvent(false);
      } else if (Math.abs(distanceY) > 10) {
        Log.d("vp3", "false");
        groupsList.getParent().requestDisallowInterceptTouchEvent(true);
      }

      return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onDown(MotionEvent e) {
      Log.d("vp", "true1");
      // Blocking the parent on every down event means only a horizontal onScroll hands the drag
      // back to it.
      groupsList.getParent().requestDisallowInterceptTouchEvent(true);
      return super.onDown(e);
    }
  }
}
