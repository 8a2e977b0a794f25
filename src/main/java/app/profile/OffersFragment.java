/*
 * Lists job offers grouped by category from a content provider, with an empty-state view and an
 * optional native ad in the list. onCreateView may start ad loading, builds the RecyclerView and
 * its adapter, loads the rows and attaches a touch listener that feeds a gesture detector. onStart
 * inserts a loaded ad at position 1. onResume refreshes the header, clears notifications and
 * reloads when a preference flag asks for it. onDestroy frees the ad.
 */
package app.profile;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;

import com.belvefen.data.OffersProvider;
import com.belvefen.ui.JobPreferences;
import com.belvefen.ui.MainActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;

import app.callbacks.OffersNavigator;
import app.click.DebouncedClickListener;
import app.jobs.ui.OffersAdapter;
import app.res.model.AdItem;
import app.res.model.JobCategoryItem;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;
import app.util.OffersListener;

import java.util.ArrayList;

public class OffersFragment extends Fragment
        implements OffersListener, OffersNavigator {

    public Context context;
    public View rootView;
    public OffersAdapter adapter;
    public LinearLayout emptyView;
    public RecyclerView offersList;
    public GestureDetector gestureDetector;
    /**
     * Null until an ad arrives. onStart and loadOffers read it, and OffersAdCallback destroys and
     * clears it when the ad closes.
     */
    public NativeAd adHandle = null;

    /**
     * Decides whether the list's parent may take over touches. A mostly horizontal drag when the
     * list can't scroll further down is released to the parent; clear vertical movement keeps the
     * touch with the list.
     */
    public class OffersGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            Log.d("vp", "true1");
            // Each gesture starts with the parent blocked, so the list gets the first chance to
            // scroll.
            offersList.getParent().requestDisallowInterceptTouchEvent(true);
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Example: distanceX 20 and distanceY 5 with the list unable to scroll further down
            // releases the parent. distanceY 15 keeps it blocked. distanceY 8 with horizontal
            // motion while the list can still scroll down changes nothing.
            if (Math.abs(distanceX) > Math.abs(distanceY) && !offersList.canScrollVertically(1)) {
                offersList.getParent().requestDisallowInterceptTouchEvent(false);
            } else if (Math.abs(distanceY) > 10) {
                offersList.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Queries grouped offers whose user_id differs from the current user, newest first, and turns
     * each row into a JobCategoryItem with total and viewed counts. The adapter's items are then
     * rebuilt together with the current ad, and the empty view is shown when no rows came back.
     */
    public final void loadOffers() {
        String userId = AppUtils.getUserId(context);
        ArrayList<JobCategoryItem> list = new ArrayList<JobCategoryItem>();
        Cursor cursor = context.getContentResolver().query(OffersProvider.offersGroupedUri, new String[]{
                "offer_id",
                "user_id",
                "job_category_id",
                "job_category_name",
                "job_category_logo",
                "COUNT(offer_id) AS offer_count",
                "COUNT(CASE WHEN is_viewed = 1 THEN 1 END) AS viewed_count",
                "MAX(created) AS created",
                "timezone",
        }, "user_id!= ?", new String[]{userId},
                "created DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String jobCategoryId = cursor.getString(cursor.getColumnIndex("job_category_id"));
                    String jobCategoryName = cursor.getString(cursor.getColumnIndex("job_category_name"));
                    String jobCategoryLogo = cursor.getString(cursor.getColumnIndex("job_category_logo"));
                    // Counts arrive as strings and are parsed. A category counts as fully read
                    // when total minus viewed is zero, for example 5 offers with 5 viewed.
                    int totalCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex("offer_count")));
                    int readCount = Integer.parseInt(cursor.getString(cursor.getColumnIndex("viewed_count")));
                    long createdAt = Long.parseLong(cursor.getString(cursor.getColumnIndex("created")));
                    String timeZone = cursor.getString(cursor.getColumnIndex("timezone"));
                    JobCategoryItem jobCategoryItem = new JobCategoryItem(jobCategoryId, jobCategoryName,
                            jobCategoryLogo, totalCount, readCount, totalCount - readCount == 0, createdAt);
                    list.add(jobCategoryItem);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Only a non-null cursor replaces the adapter's items. A null cursor leaves them as
            // they were, while the empty view is still shown because the list is empty.
            adapter.items = adapter.buildItems(list, adHandle);
            adapter.notifyDataSetChanged();
        }
        if (list.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores a reference to this fragment on MainActivity, so the host must be a MainActivity or
     * the cast throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) requireActivity()).offersFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(com.belvefen.R.layout.fragment_offers, container, false);
        context = rootView.getContext();
        gestureDetector = new GestureDetector(context, new OffersGestureListener());

        long now = System.currentTimeMillis();
        long visTimestamp = PrefsHelper.getLong(context, "profile_visibility");
        // Ad loading is considered only when the profile_visibility time is 0 or more than 60000
        // ms in the past. For example, a stamp set 30 seconds ago skips the ad.
        if (visTimestamp == 0 || (now > (visTimestamp + 60000L))){
            // It also needs isAdded() to be true and the network to be available. Otherwise no ad is
            // requested on this inflation.
            if (isAdded()) {
                if (AppUtils.isNetworkAvailable(context)) {
                    NativeAdLoadTask task = new NativeAdLoadTask(this, now);
                    // Mobile Ads SDK initialization; the task is notified once it completes
                    MobileAds.initialize(context, task);
                }
            }
        }

        emptyView = rootView.findViewById(com.belvefen.R.id.lytNoOffersFound);
        offersList = rootView.findViewById(com.belvefen.R.id.rvOffers);
        offersList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        offersList.setLayoutManager(layoutManager);
        // With no item animator, notifyDataSetChanged redraws rows without change animations. Up
        // to 20 off-screen row views are kept cached.
        offersList.setItemAnimator(null);
        adapter = new OffersAdapter(context, new ArrayList<JobCategoryItem>());
        offersList.setAdapter(adapter);
        offersList.setNestedScrollingEnabled(true);
        offersList.setItemViewCacheSize(20);
        // Items are loaded before the touch and click handlers are attached. The ad, if any, is
        // added later in onStart.
        loadOffers();

        offersList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                // The detector only observes events. Returning false leaves them to the list's
                // normal touch handling.
                gestureDetector.onTouchEvent(e);
                return false;
            }
            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) { }
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
        });

        rootView.findViewById(com.belvefen.R.id.tvJobPreferences).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Intent intent = new Intent(context, JobPreferences.class);
                startActivity(intent);
            }
        });

        return rootView;
    }

    // Destroys an ad.
    @Override
    public void onDestroy() {
        // The null check covers an ad that never loaded or was already released by the close
        // callback.
        if (adHandle != null) {
            adHandle.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.refreshHeader();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // All of the app's notifications are cancelled each time this list resumes.
        notificationManager.cancelAll();
        // The flag is cleared before reloading, so one request set elsewhere causes one reload.
        if (PrefsHelper.getBoolean(context, "reload_offers_list_required")){
            PrefsHelper.putBoolean(context, "reload_offers_list_required", Boolean.FALSE);
            loadOffers();
        }
    }

    // Displays an ad, if the ad is loaded and was not previously displayed.
    @Override
    public void onStart() {
        super.onStart();
        NativeAd handle = adHandle;
        if (handle != null) {
            // An insert only happens when the item at index 1 is not of type 6. Reading index 1
            // requires the list to hold at least two items.
            if (adapter.items.get(1).getType() != 6) {
                AdItem adItem = new AdItem();
                adItem.nativeAd = handle;
                adapter.items.add(1, adItem);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
