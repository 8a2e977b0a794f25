/*
 * Shows a list of job categories. onCreate sets up the toolbar with an up button, an empty list
 * shared with JobCategoryCheckAdapter and a shimmer placeholder. onResume then posts a request
 * carrying the current language, with JobCategoriesResponse, a shared error listener and a custom
 * retry policy attached. Because the request is sent from onResume, it is repeated after every
 * onCreate and every time the user returns to this screen. Without a network a toast is shown and
 * the placeholder stays in place.
 */
package com.belvefen.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belvefen.R;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import com.android.volley.Request;
import app.jobs.ui.JobCategoryCheckAdapter;
import app.res.model.JobCategory;
import app.handlers.JobCategoriesErrorListener;
import app.handlers.JobCategoriesRequest;
import app.handlers.JobCategoriesResponse;
import app.handlers.JobCategoriesRetryPolicy;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class JobCategories extends AppCompatActivity {
    public static final int defaultIndex = 0;

    public ShimmerRecyclerView groupsList;

    public JobCategoryCheckAdapter groupsAdapter;

    public List<JobCategory> groups;

    public Context context;

    public String userId;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_categories);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.JobCategories);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The base context is stored once and reused for the layout manager, the adapter and the
        // request queue.
        context = getBaseContext();
        userId = AppUtils.getUserId(context);

        groupsList = findViewById(R.id.lstGroups);
        // Fixed size tells RecyclerView that changes to its items never change its own bounds, so
        // it can skip a full relayout.
        groupsList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        groupsList.setLayoutManager(layoutManager);

        // The same list instance goes to the adapter, and the field stays public for code outside
        // this class.
        groups = new ArrayList<>();
        groupsAdapter = new JobCategoryCheckAdapter(context, groups);
        groupsList.setAdapter(groupsAdapter);

        groupsList.showShimmerAdapter();
    }

    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up finishes the activity; super is still called and its result returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume; the request is not cached, so each visit fetches the list again.
        if (AppUtils.isNetworkAvailable(context)) {
            String lang = AppUtils.currentLanguage();
            JobCategoriesRequest jobCategoriesRequest = new JobCategoriesRequest(this, Request.Method.POST, "https://app.example/app_api_v8/getJobCategoriesCheckList.php",
                    new JobCategoriesResponse(this), JobCategoriesErrorListener.INSTANCE, lang);
            jobCategoriesRequest.setShouldCache(false);
            jobCategoriesRequest.setRetryPolicy(new JobCategoriesRetryPolicy(this));
            PrefsHelper.getRequestQueue(context).add(jobCategoriesRequest);
        } else {
            Toast.makeText(context, getString(R.string.UnableToConnect), Toast.LENGTH_LONG).show();
        }
    }

}
