/*
 * Lists job categories in a shimmer recycler view and asks the server for them as soon as the view
 * is created, passing the current app language. FilteredJobCategoriesResponseListener receives
 * this fragment to handle the reply, errors go to a shared no-op listener, and
 * NewRequestCategoriesRetryPolicy governs timeouts. When offline, the fragment shows a toast once,
 * and the list stays empty with no later attempt.
 */
package app.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.callbacks.JobCategoryCallback;
import app.res.model.JobCategory;
import app.offers.AppUtils;
import com.belvefen.R;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import java.util.ArrayList;
import java.util.List;
import androidx.fragment.app.Fragment;
import com.android.volley.Request;
import app.prefs.PrefsHelper;

/**
 * Loads the job category list from the server. The host context must implement
 * JobCategoryCallback, or the cast in onAttach throws ClassCastException.
 */
public class JobCategoryFragment extends Fragment {

    public View rootView;
    public ShimmerRecyclerView categoryList;
    public List<JobCategory> categories;
    public static final int DEFAULT_INDEX = 0;
    public static final int DEFAULT_VALUE = 0;
    public Context context;
    
    /**
     * Set in onAttach, which runs before onCreateView, so it is available by the time the request
     * is sent.
     */
    public JobCategoryCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_select_job_category_for_request, container, false);
        context = rootView.getContext();

        categoryList = rootView.findViewById( R.id.rvJobCategories );
        // Tells RecyclerView that item changes don't change its own size, so it can skip relayout
        // of the whole view.
        categoryList.setHasFixedSize( true );
        categoryList.setLayoutManager( new LinearLayoutManager( context ) );
        // Created empty before the request is queued, so it is non-null when the response arrives
        // later on the main thread.
        categories = new ArrayList<>();

        loadJobCategoriesFromServer();

        return rootView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void loadJobCategoriesFromServer() {

        if(!AppUtils.isNetworkAvailable( context )){
            Toast.makeText( context, getString( R.string.UnableToConnect ), Toast.LENGTH_LONG ).show();
        } else {

            String lang = AppUtils.currentLanguage();

            // The language string goes to the request's constructor, along with this fragment.
            Request<String> request = new NewRequestCategoriesRequest( this,
                    Request.Method.POST,
                    "https://app-backend.example/app_api_v8/getJobCategories.php",
                    new FilteredJobCategoriesResponseListener( this ),
                    NoOpNewRequestCategoriesErrorListener.INSTANCE,
                    lang);
            request.setShouldCache(false);
            // The request's response is not cached.
            request.setRetryPolicy( new NewRequestCategoriesRetryPolicy( this ) );
            PrefsHelper.getRequestQueue( context ).add( request );
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (JobCategoryCallback) context;
    }

}
