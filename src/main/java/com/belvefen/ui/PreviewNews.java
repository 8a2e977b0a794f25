/*
 * Shows news items one at a time, full screen, with a SegmentedProgressBar marking the position.
 * onCreate reads news_count and viewed_count from the intent extras, loads every news row with
 * status 2 ordered by created, and shows the one at currentIndex. Touches go through touchListener
 * to a GestureDetector: pressing pauses the bar, lifting resumes it, and a confirmed tap on the
 * left or right half steps back or forward. showNews renders one item and records it as viewed
 * locally and, when unsynced, through PreviewNewsThread.
 */
package com.belvefen.ui;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvefen.R;
import com.belvefen.data.OffersProvider;
import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;

import app.res.model.News;
import app.handlers.PreviewNewsCloseClick;
import app.handlers.PreviewNewsThread;
import app.db.DatabaseHelper;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.click.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

public class PreviewNews extends AppCompatActivity {

  public TextView titleView;
  public TextView bodyView;
  public TextView linkView;
  public TextView footerView;
  public ImageView iconView;
  public SegmentedProgressBar segmentedProgressBar;
  public GestureDetector gestureDetector;
  public List<News> newsList;
  /**
   * Index into newsList of the shown item; it also equals the number of segments drawn as
   * completed.
   */
  public int currentIndex = 0;
  /**
   * Number of segments on the bar and the upper bound for forward taps; it stays 1 unless the
   * intent supplies news_count.
   */
  public int newsCount;
  public int screenWidth;
  public FrameLayout mainLayout;

  public View.OnTouchListener touchListener = new View.OnTouchListener()
  {
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
      // Pairs with onDown, which pauses the bar: lifting the finger restarts it whether or not the
      // touch becomes a tap.
      if (event.getAction()==MotionEvent.ACTION_UP )
        segmentedProgressBar.resume();

      // Every touch also goes to the gesture detector; a finger-up event additionally calls resume() on
      // the bar.
      return gestureDetector.onTouchEvent(event);
    }
  };

  // Tap on the left / right half of the screen moves between news
  public class NewsGestureListener extends GestureDetector.SimpleOnGestureListener
  {
    /**
     * Returning true from onDown is what lets the detector go on to report onSingleTapConfirmed
     * for this touch.
     */
    @Override
    public boolean onDown(MotionEvent e) {
      segmentedProgressBar.pause();

      return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event)
    {
      // With screenWidth 1080 the split is at 540: an x of 300 steps back, and an x of 540 or more
      // steps forward.
      if (event.getX() < (screenWidth / 2))
      {
        // At index 0 a back tap changes nothing.
        if (currentIndex > 0)
        {
          currentIndex--;

          // Completed segments are set to the new index before the item is shown and its 5000 ms
          // segment restarts.
          segmentedProgressBar.setCompletedSegments(currentIndex);

          showNews(newsList.get(currentIndex));

          segmentedProgressBar.playSegment(5000);
        }
      }
      else
      {
        // With newsCount 5, forward taps stop at index 4.
        if (currentIndex < (newsCount - 1))
        {
          currentIndex++;

          segmentedProgressBar.setCompletedSegments(currentIndex);

          showNews(newsList.get(currentIndex));

          segmentedProgressBar.playSegment(5000);
        }
      }

      // Return
      return true;
    }
  }

  /**
   * Renders one item: each text view and the icon are shown only when their value is neither empty
   * nor the string "null". A first view sets is_viewed to 1 in the provider and raises
   * reload_news_list_required; an unsynced item (isSync 0) starts PreviewNewsThread with its id.
   */
  public final void showNews(News currentNews)
  {
    // Get news props
    final String newsId = currentNews.id;
    final String icon = currentNews.icon;
    final String title = currentNews.title;
    final String body = currentNews.body;
    final String link = currentNews.link;
    final String footer = currentNews.footer;
    final int viewed = currentNews.isViewed;
    final int sync = currentNews.isSync;

    // If passed news we should mark like viewed
    if (viewed == 0) {
      // Defines an object to contain the new values to insert
      ContentValues updateValues = new ContentValues();

      // Setup is viewed status
      updateValues.put("is_viewed", 1);

      // Defines selection criteria for the rows you want to update
      String selectionClause = "news_id= ?";
      String[] selectionArgs = {newsId};

      // Do update
      int rowsUpdated = getContentResolver().update(
          OffersProvider.newsUri,
          updateValues,
          selectionClause,
          selectionArgs
      );

      PrefsHelper.putBoolean(getBaseContext(), "reload_news_list_required", Boolean.TRUE);
    }

    if (!title.equals("") && !title.equals("null")) {
      titleView.setText(title);
      titleView.setVisibility(View.VISIBLE);
    } else {
      titleView.setVisibility(View.GONE);
    }

    if (!body.equals("") && !body.equals("null")) {
      bodyView.setText(body);
      bodyView.setVisibility(View.VISIBLE);
    } else {
      bodyView.setVisibility(View.GONE);
    }

    if (!link.equals("") && !link.equals("null")) {
      linkView.setText(link);
      linkView.setVisibility(View.VISIBLE);
    } else {
      linkView.setVisibility(View.GONE);
    }

    if (!footer.equals("") && !footer.equals("null")) {
      footerView.setText(footer);
      footerView.setVisibility(View.VISIBLE);
    } else {
      footerView.setVisibility(View.GONE);
    }

    // Download and set image
    if (!icon.equals("") && !icon.equals("null"))
    {
      // Glide loads the icon asynchronously and, with DiskCacheStrategy.ALL, caches it on disk for
      // later views.
      Glide.with(getBaseContext()).load(icon)
        .diskCacheStrategy(DiskCacheStrategy.ALL).into(iconView);

      iconView.setVisibility(View.VISIBLE);

    }
    else
    {
      iconView.setVisibility(View.GONE);
    }

    // Not yet synced
    if (sync == 0) {
      PreviewNewsThread viewReportThread = new PreviewNewsThread(PreviewNews.this, newsId);
      viewReportThread.start();
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Set layout
    setContentView(R.layout.preview_news);

    // Default for the no-extras path, where no segment count is set.
    newsCount = 1;

    mainLayout = findViewById(R.id.MainLayout);

    gestureDetector = new GestureDetector(PreviewNews.this, new NewsGestureListener());

    mainLayout.setOnTouchListener(touchListener);

    // Init db helper
    DatabaseHelper.getInstance(getBaseContext());

    segmentedProgressBar = findViewById(R.id.segmented_progressbar);

    // Find img
    iconView = findViewById(R.id.ivIcon);
    titleView = findViewById(R.id.tvTitle);

    Typeface fontLight = Typeface.createFromAsset(getAssets(), "fonts/Gontserrat-Light.ttf");
    bodyView = findViewById(R.id.tvBody);
    bodyView.setTypeface(fontLight);

    linkView = findViewById(R.id.tvLink);
    footerView = findViewById(R.id.tvFooter);

    newsList = new ArrayList<>();

    DisplayMetrics displayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    // Width in pixels that onSingleTapConfirmed uses to split the screen into back and forward
    // halves.
    screenWidth = displayMetrics.widthPixels;

    Bundle bundle = getIntent().getExtras();

    if (bundle != null)
    {
      // Read passed params
      String newsId = bundle.getString("news_id");
      // Bundle.getInt yields 0 when the key is absent.
      newsCount = bundle.getInt("news_count");

      segmentedProgressBar.setSegmentCount(newsCount);

      // Current news index for moving between items
      // by click on left / right areas of screen
      int viewedCount = bundle.getInt("viewed_count");

      // Change current index depends by last viewed news
      if (viewedCount == newsCount)
        currentIndex = 0;
      else
      {
        // For example, newsCount 5 and viewedCount 2 give currentIndex 2 with two segments
        // complete, while viewedCount 5 restarts at index 0 with none complete.
        currentIndex = currentIndex + viewedCount;
        segmentedProgressBar.setCompletedSegments(viewedCount);
      }

      // Load all news
      List<News> list = new ArrayList<>();

      // A null projection returns all columns; only status 2 rows are kept, oldest first by
      // created, and list.get(currentIndex) below needs at least currentIndex + 1 of them.
      Cursor cursor = getContentResolver().query(OffersProvider.newsUri,   // The content provider table
          null, // The columns to return for each row
          "status = 2",
          null, // No selection arguments
          "created" // The sort order for the returned rows
      );

      // Load news from cursor data
      if (cursor != null)
      {
        // The cursor is closed on both branches; with no rows the list stays empty.
        if (cursor.moveToFirst())
        {
          do
          {
            News news = new News();
            news.id = cursor.getString(cursor.getColumnIndex("news_id"));
            news.icon = cursor.getString(cursor.getColumnIndex("icon"));
            news.title = cursor.getString(cursor.getColumnIndex("title"));
            news.body = cursor.getString(cursor.getColumnIndex("body"));
            news.link = cursor.getString(cursor.getColumnIndex("link"));
            news.footer = cursor.getString(cursor.getColumnIndex("footer"));
            news.status = cursor.getInt(cursor.getColumnIndex("status"));
            news.created = cursor.getString(cursor.getColumnIndex("created"));
            news.isViewed = cursor.getInt(cursor.getColumnIndex("is_viewed"));
            news.isSync = cursor.getInt(cursor.getColumnIndex("is_sync"));

            list.add(news);

          } while (cursor.moveToNext());

          // Close cursor
          cursor.close();
        }
        else
          cursor.close();
      }

      // newsList is swapped for the loaded list that the tap handler indexes.
      newsList = list;

      showNews(list.get(currentIndex));

      // Starts the segment for the first shown item; taps pause, resume and replay it.
      segmentedProgressBar.playSegment(5000);

    } else {
      // Without extras nothing is loaded or shown; the intent is only stored.
      onNewIntent(getIntent());
    }

    // Set url click listener
    linkView.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        // Open selected link
        AppUtils.openUrl(PreviewNews.this, linkView.getText().toString().trim());
      }
    });

    findViewById(R.id.btnBack).setOnClickListener(new PreviewNewsCloseClick(PreviewNews.this));
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Stores the new intent so getIntent returns it from now on.
    setIntent(intent);
  }
}
