/*
 * Shows a list of job seekers. onCreate sets up the toolbar, a RecyclerView with no item
 * animations and a 50-view cache, an empty list shared with JobSeekerAdapter, and a shimmer
 * placeholder. It then posts one uncached request, with JobSeekersResponse, a shared error
 * listener and a custom retry policy. The request is sent only from onCreate, so coming back to
 * this screen does not refresh it. Without a network only a toast is shown and the placeholder
 * stays.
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
import app.jobs.ui.JobSeekerAdapter;
import app.res.model.UserProfile;
import app.handlers.JobSeekersRequest;
import app.handlers.JobSeekersResponse;
import app.handlers.JobSeekersRetryPolicy;
import app.handlers.JobSeekersErrorListener;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class JobSeekers extends AppCompatActivity {

    public static final int defaultIndex = 0;

    public ShimmerRecyclerView seekersList;

    public JobSeekerAdapter seekersAdapter;

    public List<UserProfile> seekers;

    public Context context;

    public String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_seekers);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.JobSeekers);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        context = getBaseContext();
        userId = AppUtils.getUserId(context);

        seekersList = findViewById(R.id.rvJobSeekers);
        seekersList.setHasFixedSize(true);
        // A null animator makes inserts and changes appear at once, with no animation.
        seekersList.setItemAnimator(null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        seekersList.setLayoutManager(layoutManager);
        // Keeps up to 50 off-screen item views bound before they go to the shared recycled pool.
        seekersList.setItemViewCacheSize(50);

        seekers = new ArrayList<>();
        seekersAdapter = new JobSeekerAdapter(context, seekers);
        seekersList.setAdapter(seekersAdapter);

        seekersList.showShimmerAdapter();

        // Checked only once, at creation; if the network comes back later the screen stays on the
        // placeholder until it is recreated.
        if (AppUtils.isNetworkAvailable(context)) {
            JobSeekersRequest jobSeekersRequest = new JobSeekersRequest(this, Request.Method.POST, "https://app.example/app_api_v8/getJobSeekers.php",
                    new JobSeekersResponse(this), JobSeekersErrorListener.INSTANCE);
            jobSeekersRequest.setShouldCache(false);
            jobSeekersRequest.setRetryPolicy(new JobSeekersRetryPolicy(this));
            PrefsHelper.getRequestQueue(context).add(jobSeekersRequest);
        } else {
            Toast.makeText(context, getString(R.string.UnableToConnect), Toast.LENGTH_LONG).show();
        }
    }

    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up finishes the activity; super is still called and its result returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only defers to super; unlike JobCategories, no reload happens on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
