/*
 * Shows the signed-in user's offers from OffersProvider, newest first, in a RecyclerView and keeps
 * that list current. onCreate builds the views and adapter and loads the rows once from the local
 * provider. If the network is up, it then runs OffersViewUpdater and starts an offer sync. While
 * the activity is resumed, OffersObserver reloads the list whenever offersUri or a URI below it
 * changes; while it is paused, the reload_my_offers_required preference carries the change and
 * onResume consumes it. Every reload goes through loadOffers, which rebuilds the offers field and
 * the adapter items.
 */
package com.belvefen.ui;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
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

import app.core.adapters.OffersAdapter;
import app.handlers.OffersSwipeRefreshListener;
import app.handlers.OffersViewUpdater;
import app.res.model.Offer;
import app.offers.AppUtils;
import app.offers.SyncHelper;
import app.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class MyOffers extends AppCompatActivity
{
  public List<Offer> offers;
  public OffersAdapter adapter;
  public RecyclerView recyclerView;
  public static final int DEFAULT_FLAGS = 0;
  public SwipeRefreshLayout refreshLayout;
  public OffersObserver observer;
  public Context context;

  /**
   * The up arrow closes the screen, but the item still reaches super, whose result is returned.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
      if (item.getItemId() == android.R.id.home)
        finish();

    return super.onOptionsItemSelected(item);
  }

  /**
   * Pairs with onResume: notifications stop here, so changes made while paused reach the list only
   * through the preference flag checked on resume.
   */
  @Override
  public void onPause()
  {
    super.onPause();

    // Unregister content observer
    context.getContentResolver().unregisterContentObserver(observer);
  }

  // Content observer
  public class OffersObserver extends ContentObserver
  {
    /**
     * The Handler is created on the main thread in onCreate, so onChange, and with it loadOffers
     * and the adapter refresh, run on that thread.
     */
    public OffersObserver(Handler handler)
    {
      super(handler);
    }

    /**
     * Both onChange overloads do a full reload; the uri is ignored, so any change under offersUri
     * reloads the whole list.
     */
    @Override
    public void onChange(boolean selfChange, Uri uri)
    {
      loadOffers();
    }

    @Override
    public void onChange(boolean selfChange)
    {
      loadOffers();
    }

    /**
     * Returning true lets changes this app makes through the provider trigger a reload as well.
     */
    @Override
    public boolean deliverSelfNotifications() {
      return true;
    }
  }

  @Override
  public void  onResume()
  {
    // Passing true also reports changes to URIs below offersUri.
    super.onResume();

    // Register content observer
    context.getContentResolver().registerContentObserver(OffersProvider.offersUri, true, observer);

    // Changes made while the observer was unregistered (offer created or deleted) flag a reload
    if (PrefsHelper.getBoolean(context, "reload_my_offers_required"))
    {
      // The flag is cleared before reloading, so later resumes skip the reload unless the flag is
      // set again.
      PrefsHelper.putBoolean(context, "reload_my_offers_required", Boolean.FALSE);
      loadOffers();
    }
  }

  // Load list of offers from the content provider
  public final void loadOffers()
  {
    // Starts from an empty list on each call; rows are matched on the id from AppUtils.getUserId,
    // so context must already be set, which onCreate does before the first call.
    offers = new ArrayList<>();

    String userId = AppUtils.getUserId(context);

    // For filtering DB values
    String selection = "user_id= ?";

    // Columns returned
    String[] projection =
    {
        "offer_id",
        "user_id",
        "job_category_id",
        "job_category_name",
        "job_category_logo",
        "views_count",
        "created",
        "timezone",
        "status",
        "description"
    };

    // Values for the selection placeholders
    String[] selectionArgs = {userId};

    // How to sorting list items
    String sortOrder = "created DESC";

    Cursor cursor = getContentResolver().query(
        OffersProvider.offersUri,  // The content provider table
        projection,             // The columns to return for each row
        selection,              // Filter by user
        selectionArgs,          // Current user id
        sortOrder               // The sort order for the returned rows
    );

    // With a null cursor the adapter is neither changed nor notified.
    if (cursor != null)
    {
      if (cursor.moveToFirst())
      {
        do
        {
          // Column indexes are looked up again on every row; each name read here is one listed in
          // the projection.
          String offerId = cursor.getString(cursor.getColumnIndex("offer_id"));
          String uid = cursor.getString(cursor.getColumnIndex("user_id"));
          String categoryId = cursor.getString(cursor.getColumnIndex("job_category_id"));
          String categoryName = cursor.getString(cursor.getColumnIndex("job_category_name"));
          String logo = cursor.getString(cursor.getColumnIndex("job_category_logo"));
          int viewsCount = cursor.getInt(cursor.getColumnIndex("views_count"));
          String created = cursor.getString(cursor.getColumnIndex("created"));
          String timezone = cursor.getString(cursor.getColumnIndex("timezone"));
          int status = cursor.getInt(cursor.getColumnIndex("status"));

          Offer offer = new Offer();
          offer.id = offerId;
          offer.userId = uid;
          offer.jobCategoryId = categoryId;
          offer.jobCategoryName = categoryName;
          offer.jobCategoryLogo = logo;
          offer.viewsCount = viewsCount;
          offer.created = created;
          offer.timezone = timezone;
          offer.status = status;
          offer.description = cursor.getString(cursor.getColumnIndex("description"));

          // Add offer into list
          offers.add(offer);

        } while (cursor.moveToNext());
      }

      // Closed before the adapter work, which only uses the offers list built from the cursor.
      cursor.close();

      // Replace adapter items only when there is data
      if (offers.size() > 0)
        adapter.items = adapter.buildItems(offers);
      // Notified even when no rows came back, in which case the adapter redraws its previous
      // items.
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Set layout
    setContentView(R.layout.my_offers);

    // Create new observer
    observer = new OffersObserver(new Handler());

      // Setup toolbar
      Toolbar toolbar = findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      getSupportActionBar().setTitle(R.string.MyOffers);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);

      // Setup context
      context = getBaseContext();

      refreshLayout = findViewById(R.id.myOffersSwipeRefreshLayout);
      refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorRedBody));

      recyclerView = findViewById(R.id.rvMyOffers);

      // Recycler view options
      recyclerView.setHasFixedSize(true);

      recyclerView.setLayoutManager(new LinearLayoutManager(context));

      // With no item animator, full reloads through notifyDataSetChanged redraw without change
      // animations.
      recyclerView.setItemAnimator(null);

      recyclerView.setNestedScrollingEnabled(true);

      // Setup cache settings
      recyclerView.setItemViewCacheSize(20);

      offers = new ArrayList<>();
      // The adapter starts with this empty list; loadOffers later replaces adapter.items rather
      // than this list.
      adapter = new OffersAdapter(MyOffers.this, (ArrayList<Offer>) offers);
      recyclerView.setAdapter(adapter);

      // Load data from database
      loadOffers();

      // Network work only when a connection is available
      if (AppUtils.isNetworkAvailable(getBaseContext()))
      {
        // Runs the updater on AsyncTask's shared serial executor, off the main thread.
        AsyncTask.execute(new OffersViewUpdater(MyOffers.this));

        SyncHelper syncHelper = new SyncHelper(getBaseContext());
        syncHelper.startOfferSync();
      }
      else
      {
        // Offline, any refresh indicator is stopped and only the local rows loaded above are
        // shown.
        refreshLayout.setRefreshing(false);
        Toast.makeText(getBaseContext(), getString(R.string.NoInternetConnection), Toast.LENGTH_SHORT).show();
      }

      // Set listener
      refreshLayout.setOnRefreshListener(new OffersSwipeRefreshListener(MyOffers.this));
  }
}
