/*
 * Lets the user pick a job category from a list fetched from the server in the current language
 * and narrowed by a search field. onCreate sets up the toolbar and views, then, if a network is
 * available, queues one uncached Volley POST whose load, error and retry handling live in separate
 * helper classes that receive this activity; otherwise it only shows a toast. The list fields are
 * public, and nothing in this class assigns the adapter, so the search watcher checks it for null
 * before filtering. Back navigation through the toolbar closes the screen.
 */
package com.belvefen.list;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.belvefen.R;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;

import app.jobs.ui.JobCategoryAdapter;
import app.res.model.JobCategory;
import app.selection.JobCategoryErrorListener;
import app.selection.JobCategoryFilterListener;
import app.selection.JobCategoryLoadListener;
import app.selection.JobCategoryRequest;
import app.selection.JobCategoryRetryPolicy;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectJobCategory extends AppCompatActivity implements JobCategoryAdapter.OnCategorySelectedListener {

    public EditText searchField;
    public ShimmerRecyclerView jobCategoryList;
    public TextView noResultsView;
    public JobCategoryAdapter adapter;

    public List<JobCategory> jobCategories;

    @Override
    public void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);
        setContentView(R.layout.single_select_job_category);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.SelectJobCategory);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayout mainLayout = findViewById(R.id.lytBody);

        searchField = findViewById(R.id.txtSearch);
        noResultsView = findViewById(R.id.lblNoResults);

        jobCategoryList = findViewById(R.id.lstJobTypes);
        // Tells RecyclerView that adapter changes do not alter the list view's own size.
        jobCategoryList.setHasFixedSize(true);
        jobCategoryList.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        // Starts empty; nothing in this method fills it.
        jobCategories = new ArrayList<>();

        // With no network the request is never queued, so the list stays empty and, within this
        // class, the adapter stays null.
        if(AppUtils.isNetworkAvailable(getBaseContext())) {

            // Read once here, when the screen is created, and handed to the request together with
            // the load and error listeners.
            String language = AppUtils.currentLanguage();

            final String URL = "https://jobs.example/app_api_v8/getJobCategories.php";

            Request<?> request = new JobCategoryRequest(this, Request.Method.POST,
                    URL, new JobCategoryLoadListener(this), JobCategoryErrorListener.INSTANCE, language);
            // With caching off, Volley neither stores nor serves this response from its cache, so
            // each creation of the screen fetches the categories anew.
            request.setShouldCache(false);
            request.setRetryPolicy(new JobCategoryRetryPolicy(this));
            PrefsHelper.getRequestQueue(getBaseContext()).add(request);
        }
        else {
            Toast.makeText(getBaseContext(), getString(R.string.UnableToConnect), Toast.LENGTH_LONG).show();
        }

        // Inside this anonymous watcher, this is the watcher rather than the activity; the filter
        // listener receives it and can reach the screen through the inherited activity field.
        searchField.addTextChangedListener(new SearchTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A keystroke before the list has loaded finds no adapter and is skipped, not a
                // NullPointerException. Every change refilters on the whole current text.
                if (adapter != null)
                    adapter.getFilter().filter(s.toString(), new JobCategoryFilterListener(this));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow arrives as android.R.id.home and closes the screen; super is
        // still called for every item and its result returned.
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public static final int DEFAULT_INDEX = 0;

    /**
     * The search field's watcher; activity is the screen whose list it filters.
     */
    public abstract class SearchTextWatcher implements TextWatcher {
        /**
         * Bound to the enclosing instance when the watcher is created in onCreate.
         */
        public final SelectJobCategory activity = SelectJobCategory.this;
    }
}
