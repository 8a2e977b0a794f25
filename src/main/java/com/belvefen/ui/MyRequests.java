/*
 * Builds the request list screen and keeps it in step with the provider. onCreate sets up the
 * views and an adapter, loads the rows once, and when online starts RequestsLoadThread and a
 * request sync through SyncHelper. RequestsObserver reloads on every change while the screen is
 * resumed. Across a pause, the reload_my_requests_required preference carries pending changes to
 * onResume. loadRequests is the single place that rebuilds the requests field and the adapter
 * items.
 */
package com.belvefen.ui;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.belvefen.R;
import com.belvefen.data.OffersProvider;

import app.core.adapters.RequestsAdapter;
import app.handlers.MyRequestsRefreshListener;
import app.handlers.RequestsLoadThread;
import app.res.model.Request;
import app.offers.AppUtils;
import app.offers.SyncHelper;
import app.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the current user's requests from OffersProvider, newest first, and reloads whenever
 * requestsUri reports a change while the screen is resumed.
 */
public class MyRequests extends AppCompatActivity {
    public List<Request> requests;
    public RequestsAdapter adapter;
    public RecyclerView recyclerView;
    public static final int DEFAULT_FLAGS = 0;
    public SwipeRefreshLayout refreshLayout;
    public RequestsObserver observer;
    public Context context;

    /**
     * The up arrow finishes the activity, and the menu call still falls through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregistering here means the observer is live only between onResume and onPause.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Unregister content observer
        context.getContentResolver().unregisterContentObserver(observer);
    }

    /*
     *  Content observer
     */
    public class RequestsObserver extends ContentObserver {

        /**
         * Constructed in onCreate with a main-thread Handler, so loadRequests runs on the main
         * thread when notified.
         */
        public RequestsObserver(Handler handler) {
            super(handler);
        }

        /**
         * The changed uri is not inspected; any notification at or below requestsUri reloads every
         * row.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            loadRequests();
        }

        @Override
        public void onChange(boolean selfChange) {
            loadRequests();
        }

        /**
         * Returns true so inserts and updates made by this app's own provider calls also refresh
         * the list.
         */
        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }
    }

    @Override
    public void  onResume() {
        // Passing true also reports changes to URIs below requestsUri.
        super.onResume();

        // Register content observer
        context.getContentResolver().registerContentObserver(OffersProvider.requestsUri, true, observer);

        // Changes made while the observer was unregistered (request created or deleted) flag a
        // reload
        if (PrefsHelper.getBoolean(context, "reload_my_requests_required")) {
            // Reset first, so a single flagged change reloads once and later resumes skip the
            // reload.
            PrefsHelper.putBoolean(context, "reload_my_requests_required", Boolean.FALSE);
            loadRequests();
        }
    }

    // Load list of requests from the content provider
    public final void loadRequests() {
        // The field is replaced with a fresh list on each call, discarding the previous one.
        requests = new ArrayList<>();

        // Only rows whose user_id equals this id match the selection; context must be assigned
        // beforehand, which onCreate does.
        String userId = AppUtils.getUserId(context);

        // For filtering DB values
        String selection = "user_id= ?";

        // Columns returned
        String[] projection = {
                "request_id",
                "user_id",
                "job_category_id",
                "job_category_name",
                "job_category_logo",
                "views_count",
                "created",
                "status",
                "description"
        };

        // Values for the selection placeholders
        String[] selectionArgs = {userId};

        // How to sorting list items
        String sortOrder = "created DESC";

        Cursor cursor = getContentResolver().query(
                OffersProvider.requestsUri,  // The content provider table
                projection,             // The columns to return for each row
                selection,              // Filter by user
                selectionArgs,          // Current user id
                sortOrder               // The sort order for the returned rows
        );

        if (cursor != null) {
            // An empty cursor takes the else branch: it is closed and the adapter is left as it
            // was, with no notify.
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        // Every column read below is listed in the projection, so each
                        // getColumnIndex lookup finds it.
                        String requestId = cursor.getString(cursor.getColumnIndex("request_id"));
                        String uid = cursor.getString(cursor.getColumnIndex("user_id"));
                        String categoryId = cursor.getString(cursor.getColumnIndex("job_category_id"));
                        String categoryName = cursor.getString(cursor.getColumnIndex("job_category_name"));
                        String logo = cursor.getString(cursor.getColumnIndex("job_category_logo"));
                        int viewsCount = cursor.getInt(cursor.getColumnIndex("views_count"));
                        String created = cursor.getString(cursor.getColumnIndex("created"));
                        int status = cursor.getInt(cursor.getColumnIndex("status"));

                        Request request = new Request();
                        request.id = requestId;
                        request.userId = uid;
                        request.jobCategoryId = categoryId;
                        request.jobCategoryName = categoryName;
                        request.viewsCount = viewsCount;
                        request.created = created;
                        request.status = status;
                        request.description = cursor.getString(cursor.getColumnIndex("description"));

                        // Add request into list
                        requests.add(request);

                    } while (cursor.moveToNext());
                }

                cursor.close();

                // Replace adapter items only when there is data
                if (requests.size() > 0) {
                    adapter.items = adapter.buildItems(requests);
                }
                // Refreshes all rows at once; there is no item-level change tracking.
                adapter.notifyDataSetChanged();
            } else {
                cursor.close();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set layout
        setContentView(R.layout.my_requests);

        // Create new observer
        observer = new RequestsObserver(new Handler());

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.MyRequest);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Setup context
        context = getBaseContext();

        refreshLayout = findViewById(R.id.myRequestsSwipeRefreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorRedBody));

        recyclerView = findViewById(R.id.rvMyRequests);

        // Recycler view options
        recyclerView.setHasFixedSize(true);

        // Uses the context assigned just above; it must be set before loadRequests and onResume,
        // which both read it.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerView.setNestedScrollingEnabled(true);

        // Setup cache settings
        recyclerView.setItemViewCacheSize(20);

        requests = new ArrayList<>();
        // The adapter is built on the initial empty list; later loads assign adapter.items instead
        // of changing this list.
        adapter = new RequestsAdapter(MyRequests.this, (ArrayList<Request>) requests);
        recyclerView.setAdapter(adapter);

        // Load data from database
        loadRequests();

        // Network work only when a connection is available
        if (AppUtils.isNetworkAvailable(getBaseContext())) {
            // Started as its own thread, so its work runs off the main thread alongside the sync
            // started next.
            RequestsLoadThread loadThread = new RequestsLoadThread(MyRequests.this);
            loadThread.start();

            SyncHelper syncHelper = new SyncHelper(getBaseContext());
            syncHelper.startRequestSync();
        } else {
            // Offline, only the rows already in the local provider are shown.
            Toast.makeText(getBaseContext(), getString(R.string.NoInternetConnection), Toast.LENGTH_SHORT).show();
        }

        // Set listener
        refreshLayout.setOnRefreshListener(new MyRequestsRefreshListener(MyRequests.this));
    }
}
