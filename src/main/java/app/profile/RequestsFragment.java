/*
 * Shows requests from other users as one row per job category, with counts, the latest creation
 * time and a representative profile photo, plus a news summary held by the adapter. onCreateView
 * builds the list and loads it once. onResume reloads only when a reload flag in preferences is
 * set, then clears both flags and stores a combined count. Rows come from a grouped provider
 * query, and a second query for each category picks the photo. A gesture detector watches touches
 * on the list to decide when the parent may take horizontal swipes.
 */
package app.profile;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.MarkerCallback;
import app.click.DebouncedClickListener;
import app.db.DatabaseHelper;
import app.jobs.ui.JobOffersAdapter;
import app.res.model.NewsSummary;
import app.res.model.RequestItem;
import app.offers.AppUtils;
import com.belvefen.R;
import com.belvefen.data.OffersProvider;
import com.belvefen.ui.MainActivity;
import com.belvefen.ui.ProfileTab;

import java.util.ArrayList;
import java.util.List;
import app.prefs.PrefsHelper;

/**
 * Lists the requests of other users grouped by job category, together with a summary of the news.
 */
public class RequestsFragment extends Fragment implements MarkerCallback {
	
	/**
	 * Set from the inflated root view in onCreateView; loadRequests and getNewsSummary both query
	 * through it, so neither can run before that.
	 */
	public Context context;
	//                         Outlets
	public RecyclerView recyclerView;
	/**
	 * Made visible when loadRequests finds no categories, and hidden otherwise.
	 */
	public LinearLayout emptyView;
	public View rootView;
	
	//                         Data
//  Adapter for Using RecyclerView in conjunction with the data set representing the grouped requests, in this context.
	public JobOffersAdapter adapter;

    /**
     * Fed every touch the list sees through the item touch listener; its listener decides whether
     * the parent may intercept.
     */
    public GestureDetector gestureDetector;
	
	/**
	 * Fills the RecyclerView with the requests grouped by job category.
	 */
	public final void loadRequests(){
		
//      Populate RecyclerView with requests
		
		String my_user_id = AppUtils.getUserId(context);

        
        List<RequestItem> newItems = new ArrayList<>();

        // The aliases here are the column names read back below; the CASE yields NULL for unviewed
        // rows and COUNT skips NULLs, so viewed_count counts only rows with is_viewed = 1.
        String[] projection = new String[] { "request_id",
                                             "user_id",
                                             "job_category_id",
											 "job_category_name",
											 "job_category_logo",
                                             "COUNT(request_id) AS requests_count",
                                             "COUNT(CASE WHEN is_viewed = 1 THEN 1 END) AS viewed_count",
                                             "MAX(created) AS created" };

        // Aggregated rows per job category
        Cursor cursor = context.getContentResolver().query(OffersProvider.requestsGroupedUri,
                projection, "user_id!= ?",
                new String[] { my_user_id }, "created DESC");

        // With a null cursor the adapter is left as it was, but newItems stays empty, so the empty
        // view is still shown.
        if(cursor != null){
            if(cursor.moveToFirst()){
                do{
                    // 1. Get Title Row Columns
                    String job_category_id = cursor.getString(cursor.getColumnIndex("job_category_id"));
                    String job_category_name = cursor.getString(cursor.getColumnIndex("job_category_name"));
                    String job_category_logo = cursor.getString(cursor.getColumnIndex("job_category_logo"));
                    // The aggregates are read as text and parsed, so each of these columns must
                    // hold a number.
                    int requests_count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("requests_count")));
                    int viewed_count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("viewed_count")));
                    long created = Long.parseLong(cursor.getString(cursor.getColumnIndex("created")));

                    // Example: 5 requests with 2 viewed give 3 unviewed and all_viewed false; 5
                    // with 5 viewed give 0 and true.
                    int unviewed_count = requests_count - viewed_count;
                    boolean all_viewed = unviewed_count == 0;

                    // 2. Get a representative image for this category
                    String profile_photo_id = null;

                    // Same id as my_user_id, so the photo queries also leave out the user's own
                    // requests.
                    String current_user_id = AppUtils.getUserId(context);

                    String[] projection_pid = new String[]{ "request_id",
                            "user_id",
                            "profile_photo",
                            "job_category_id",
                            "is_viewed",
                            "created" };

                    Cursor cursor_pid;

                    // The photo source depends on the counts: none viewed takes the newest
                    // unviewed request, a mix takes the oldest unviewed one, and all viewed takes
                    // the oldest viewed one. Example: 4 requests with 1 viewed pick the earliest
                    // of the 3 unviewed.
                    if(viewed_count == 0){
                        // No viewed requests
                        cursor_pid = context.getContentResolver().query(OffersProvider.requestsUri,
                                projection_pid, "user_id!= ? AND job_category_id = ? AND is_viewed = 0",
                                new String[]{current_user_id, job_category_id}, " created DESC");
                    }
                    else{
                        // Some viewed requests for this category
                        if(viewed_count < requests_count){
                            // And some unviewed requests
                           cursor_pid = context.getContentResolver().query(OffersProvider.requestsUri,
                                    projection_pid, "user_id!= ? AND job_category_id = ? AND is_viewed = 0",
                                    new String[]{current_user_id, job_category_id}, " created ASC");
                        }
                        else{
                            // All viewed
                            cursor_pid = context.getContentResolver().query(OffersProvider.requestsUri,
                                                                            projection_pid, "user_id!= ? AND job_category_id = ? AND is_viewed = 1",
                                                                                new String[]{current_user_id, job_category_id}, " created ASC");
                        }
                    }

                    // When no row matches, profile_photo_id stays null and is passed on as null;
                    // the photo cursor is closed before the next category either way.
                    if(cursor_pid != null ){
                        if(cursor_pid.moveToFirst()){
                           profile_photo_id = cursor_pid.getString(cursor_pid.getColumnIndex("profile_photo"));

                        }
                        cursor_pid.close();
                    }

                    // 3. Add new request
                    RequestItem request = new RequestItem(job_category_id, job_category_name, job_category_logo, profile_photo_id, requests_count, viewed_count, all_viewed, created);

                    // 4. Add request to the newItems data set
                    newItems.add(request);

                }while (cursor.moveToNext());
            }
            // Closed only after the loop, because the outer cursor has to stay open through every
            // per-category photo query.
            cursor.close();

            // The summary and the items are replaced together before one full redraw, so both
            // parts of the list come from the same load.
            adapter.summary = getNewsSummary();
            adapter.items = adapter.buildItems(newItems);
            adapter.notifyDataSetChanged();
        }

        // noRequestsFoundView: if no requests are fetched, display no_requests_found view
 		if(newItems.size() == 0){
 			emptyView.setVisibility(View.VISIBLE);
 		}
 		else{	
 			emptyView.setVisibility(View.INVISIBLE);
 		}

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_requests, container, false);
		// Must be set before getNewsSummary and loadRequests run further down, since both query
		// through it.
		context = rootView.getContext();
        gestureDetector = new GestureDetector(getContext(), new RequestsScrollListener());
		// Request fragment UI object
		emptyView = rootView.findViewById(R.id.lytNoOffersFound);
		
		//                Initialize the RecyclerView
        //  Container for the list of requests data set
        recyclerView = rootView.findViewById(R.id.rvRequests);

        //  Applies some optimizations if the size of the content doesn't change.
        recyclerView.setHasFixedSize(true);

        //  Layout Manager assigned for the RecyclerView
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false);

        //  Layout Manager is assigned for the RecyclerView
        recyclerView.setLayoutManager(layoutManager);
		// With no item animator, the full notifyDataSetChanged in loadRequests redraws without
		// change animations.
		recyclerView.setItemAnimator(null);

        //  Create data set and adapter for the RecyclerView
        List<RequestItem> items = new ArrayList<>();

        // The adapter starts with no items and the current news summary; loadRequests fills it
        // just after.
        adapter = new JobOffersAdapter(context, items, getNewsSummary());

        //  Provide the adapter for the RecyclerView that displays the grouped requests
        recyclerView.setAdapter(adapter);

        recyclerView.setNestedScrollingEnabled(true);

        // Keeps up to 20 off-screen item views ready so scrolling back to them needs no rebinding.
        recyclerView.setItemViewCacheSize(20);

		// Populate RecyclerView with grouped requests
		loadRequests();

        // Each touch is only passed to the gesture detector, and false is returned, so the list
        // still scrolls and its rows still get clicks.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
             @Override
             public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                 gestureDetector.onTouchEvent(e);
                 return false;
             }

             @Override
             public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

             @Override
             public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        });

        rootView.findViewById(R.id.tvCurrentCity).setOnClickListener(new DebouncedClickListener() {
                   @Override
                   public void onDebouncedClick(View v) {
                       Intent profile_intent = new Intent(context, ProfileTab.class);
                       // Opens ProfileTab on tab 3.
                       profile_intent.putExtra("selected_tab", 3);
                       startActivity(profile_intent);
                   }
        });
		return rootView;
	}

    // Lets the parent take horizontal swipes once the list can't scroll further down
    public class RequestsScrollListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Each gesture starts with the list keeping the touch from the parent, until onScroll
         * decides otherwise.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            Log.d("vp", "true1");
            recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A mostly sideways move once the list can't scroll further down releases the touch to
            // the parent; otherwise a vertical step over 10 pixels keeps it. Example: distanceX 15
            // and distanceY 4 at the bottom release it; distanceY 12 mid-list keeps it.
            if(Math.abs(distanceX) > Math.abs(distanceY) && !recyclerView.canScrollVertically(1)) {
                recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
            } else if (Math.abs(distanceY) > 10) {
                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        adapter.refreshRequestCount();

		// Either flag causes a single reload; both are cleared first, so later resumes skip the
		// reload until something sets a flag again.
		if(PrefsHelper.getBoolean(context, "reload_news_list_required") || PrefsHelper.getBoolean(context, "reload_requests_list_required")){
			
			// Reset flags
			PrefsHelper.putBoolean(context, "reload_news_list_required", Boolean.FALSE);
	    	PrefsHelper.putBoolean(context, "reload_requests_list_required", Boolean.FALSE);

	    	// Reload match requests
			loadRequests();
		}

        DatabaseHelper db = DatabaseHelper.getInstance(context);
        int unviewedRequestCount = db.getUnviewedRequestCount(AppUtils.getUserId(context));
        int newsCount = db.getNewsCount();

        // Written on every resume, whether or not a reload happened, as the sum of the two counts
        // from DatabaseHelper.
        PrefsHelper.putInt(context, "new_requests_known_count", unviewedRequestCount + newsCount);

    }

    /**
     * Returns an all-zero summary unless at least one news row is unviewed, and only then runs the
     * aggregate query for the real totals.
     */
    public final NewsSummary getNewsSummary() {
        NewsSummary newsSummary = new NewsSummary(0, 0, false);

        String[] unviewedProjection = { "news_id", "is_viewed" };
        Cursor cursor_unviewed_news = context.getContentResolver().query(OffersProvider.newsUri,
                unviewedProjection, "is_viewed== 0",
                null, null);

        int unviewedNewsCount = 0;

        if(cursor_unviewed_news != null){
            unviewedNewsCount = cursor_unviewed_news.getCount();
            cursor_unviewed_news.close();
        }

        // Example: when no news is unviewed, the aggregate query is skipped and the summary stays
        // 0, 0, false, even if viewed news exists.
        if(unviewedNewsCount > 0) {

            String[] projection = new String[] { "news_id",
                    "COUNT(news_id) AS news_count",
                    "COUNT(CASE WHEN is_viewed = 1 THEN 1 END) AS viewed_count" }; // news table columns

            Cursor cursor = context.getContentResolver().query(OffersProvider.newsUri,
                    projection, null, null,
                    null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {

                    // Example: 7 news rows with 4 viewed give 3 unviewed, so all_viewed is false.
                    int news_count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("news_count")));
                    int viewed_count = Integer.parseInt(cursor.getString(cursor.getColumnIndex("viewed_count")));
                    int unviewed_count = news_count - viewed_count;

                    boolean all_viewed = unviewed_count == 0;

                    newsSummary = new NewsSummary(news_count, viewed_count, all_viewed);
                }

                cursor.close();
            }
        }

        return newsSummary;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this fragment on the host so MainActivity can reach it; the cast throws
		// ClassCastException if the host is another activity type.
		MainActivity mainActivity = (MainActivity) requireActivity();
		mainActivity.requestsFragment = this;
	}

	
}
