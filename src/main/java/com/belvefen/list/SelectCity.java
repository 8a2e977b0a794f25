/*
 * Lets the user pick a city from a list fetched from the server and narrowed by a search field.
 * onCreate sets up the toolbar and views, then, if a network is available, queues one uncached
 * Volley POST whose load, error and retry handling live in separate helper classes that receive
 * this activity; otherwise it only shows a toast. The list fields are public, and nothing in this
 * class assigns the adapter, which is why the search watcher checks it for null.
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

import app.jobs.ui.CityAdapter;
import app.res.model.City;
import app.selection.CityErrorListener;
import app.selection.CityFilterListener;
import app.selection.CityLoadListener;
import app.selection.CityRequest;
import app.selection.CityRetryPolicy;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectCity extends AppCompatActivity implements CityAdapter.CityClickListener {

    public EditText searchField;
    public ShimmerRecyclerView cityList;
    public TextView noResultsView;
    public CityAdapter adapter;

    public List<City> cities;

    @Override
    public void onCreate(Bundle savedInstance) {

        super.onCreate(savedInstance);
        setContentView(R.layout.select_city);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(R.string.SelectCity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayout mainLayout = findViewById(R.id.lytBody);

        searchField = findViewById(R.id.txtSearch);
        noResultsView = findViewById(R.id.lblNoResults);

        cityList = findViewById(R.id.rvCity);
        // Tells RecyclerView that adapter changes do not alter the list view's own size.
        cityList.setHasFixedSize(true);
        cityList.setLayoutManager(new LinearLayoutManager(getBaseContext()));

        // Starts empty; nothing in this method fills it.
        cities = new ArrayList<>();

        // With no network the request is never queued, so the list stays empty and, within this
        // class, the adapter stays null.
        if(AppUtils.isNetworkAvailable(getBaseContext())) {

            final String URL = "https://jobs.example/app_api_v8/getCities.php";

            Request<?> request = new CityRequest(this, Request.Method.POST, URL, new CityLoadListener(this), CityErrorListener.INSTANCE);
            // With caching off, Volley neither stores nor serves this response from its cache, so
            // each creation of the screen fetches the list anew.
            request.setShouldCache(false);
            request.setRetryPolicy(new CityRetryPolicy(this));
            PrefsHelper.getRequestQueue(getBaseContext()).add(request);
        }
        else {
            Toast.makeText(getBaseContext(), R.string.NoInternetConnection, Toast.LENGTH_LONG).show();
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
                    adapter.getFilter().filter(s.toString(), new CityFilterListener(this));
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
        switch (item.getItemId()) {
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
        public final SelectCity activity = SelectCity.this;
    }
}
