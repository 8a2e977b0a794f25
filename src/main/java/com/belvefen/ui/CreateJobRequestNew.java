/*
 * Runs a four-page wizard that publishes a job request and stores it through the requests URI of
 * the offers content provider. Most of the row comes from the user's stored profile, read from
 * preferences and the database once in onCreate, so the wizard asks only for a job category and a
 * description. The pager moves only when currentPage is incremented and passed to setCurrentItem.
 * That happens through the next button on pages 0 and 2, or through onJobCategory on page 1.
 * onDone turns the gathered fields into one row, inserts it and opens MyRequests.
 */
package com.belvefen.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.belvefen.R;
import com.belvefen.data.OffersProvider;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.res.model.JobCategory;
import app.profile.RequestAgreementFragment;
import app.profile.JobCategoryFragment;
import app.profile.RequestDescriptionFragment;
import app.profile.ShareRequestFragment;
import app.callbacks.JobCategoryCallback;
import app.callbacks.TextCallback;
import app.callbacks.VoidCallback;
import app.handlers.CreateJobRequestTabListener;
import app.click.DebouncedClickListener;
import app.db.DatabaseHelper;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;

import java.util.TimeZone;

public class CreateJobRequestNew extends AppCompatActivity implements JobCategoryCallback, TextCallback, VoidCallback {

    public ViewPager2 pager;

    public static final int DEFAULT_VALUE = 0;
    public static final int INITIAL_STATE = 0;

    public int currentPage = DEFAULT_VALUE;

    public FloatingActionButton nextButton;

    public String userId;
    public String fullName, professionalStatus;
    public String description = "";
    public String gender, address;
    public String created;
    public JobCategory jobCategory;
    public int relationship;
    public int birthYear;

    public String email, website;
    public String countryIso, phone, cityName;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.create_job_request_new);

        // Profile values are copied here once, so edits to the stored profile after the screen
        // opens do not reach the saved request.
        this.userId = AppUtils.getUserId(getBaseContext());
        this.fullName = PrefsHelper.getString(getBaseContext(), "full_name");
        // Professional status comes from the local database rather than preferences, and onDone
        // writes it into its own column.
        this.professionalStatus = DatabaseHelper.getInstance(getBaseContext()).getCurrentProfessionalStatus();

        this.gender = PrefsHelper.getString(getBaseContext(), "gender");
        this.birthYear = PrefsHelper.getInt(getBaseContext(), "year_of_birth");
        this.relationship = PrefsHelper.getInt(getBaseContext(), "relationship_status");
        this.cityName = PrefsHelper.getString(getBaseContext(), "city_name");
        this.address = PrefsHelper.getString(getBaseContext(), "address");
        this.countryIso = PrefsHelper.getString(getBaseContext(), "country_iso");
        this.phone = PrefsHelper.getString(getBaseContext(), "user_mobile_number");
        this.email = PrefsHelper.getString(getBaseContext(), "email");
        this.website = PrefsHelper.getString(getBaseContext(), "link");

        nextButton = findViewById(R.id.fabNext);
        pager = findViewById(R.id.vpNewOffer);
        TabLayout tabLayout = findViewById(R.id.dotTabs);
        // Swiping is turned off so the pager only moves through currentPage and setCurrentItem.
        pager.setUserInputEnabled(false);


        pager.setAdapter(new CreateJobRequestPagerAdapter(this));
        // Keeps up to two pages on each side of the current one created; with four pages, that
        // covers every page whenever page 1 or 2 is showing.
        pager.setOffscreenPageLimit(2);
        new TabLayoutMediator(tabLayout, pager, CreateJobRequestTabListener.instance).attach();

        // the dots are only indicators, the user can't switch pages by tapping them
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        int tabCount = tabStrip.getChildCount();
        for (int j = 0; j < tabCount; j++) {
            tabStrip.getChildAt(j).setEnabled(false);
        }

        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {

                // pages that advance on their own don't need the next button
                if (index == 0 || index == 2) {
                    nextButton.show();
                }
                else {
                    nextButton.hide();
                }

                ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
                // Lights dots 0 through the selected index, so reaching index 2 lights three dots;
                // none are turned off again.
                for (int p = 0; p < index + 1; p++) {
                    tabStrip.getChildAt(p).setActivated(true);
                }
            }
        });

        nextButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View nextButton) {
                // Page 0 advances without checks; on pages 1 and 3 neither branch matches and the
                // click does nothing.
                if (currentPage == 0) {
                    currentPage = currentPage + 1;
                    pager.setCurrentItem(currentPage, true);
                }  else if (currentPage == 2) {
                    // An empty description and one under ten characters get separate messages;
                    // "Driver" (6 characters) is refused as too short and the wizard stays on page
                    // 2.
                    if (description.equals("")) {
                        AppUtils.showToast(getBaseContext(), getResources().getString(R.string.PleaseDescribeYourJobRequest));
                        return;
                    } else if (description.length() < 10) {
                        AppUtils.showToast(getBaseContext(), getResources().getString(R.string.YourRequestDescriptionIsTooShort));
                        return;
                    }
                    // dismiss the soft keyboard when the user changes page
                    AppUtils.hideKeyboard(getBaseContext(), nextButton);
                    currentPage = currentPage + 1;
                    pager.setCurrentItem(currentPage, true);
                }

            }
        });
    }

    /**
     * Maps indexes 0 to 3 to the agreement, category, description and share pages; with
     * getItemCount at four, the default branch only applies to an index outside that range.
     */
    public static class CreateJobRequestPagerAdapter extends FragmentStateAdapter {
        public CreateJobRequestPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int index) {
            switch (index) {
                case 0:
                    return new RequestAgreementFragment();
                case 1:
                    return new JobCategoryFragment();
                case 2:
                    return new RequestDescriptionFragment();
                case 3:
                    return new ShareRequestFragment();
                default:
                    return new RequestAgreementFragment();
            }
        }

        @Override
        public int getItemCount() {
            return 4;
        }
    }

    @Override
    public void onJobCategory(JobCategory item) {
        jobCategory = item;
        currentPage = currentPage + 1;
        pager.setCurrentItem(currentPage, true);
    }

    @Override
    public void onText(String text) {
        description = text;
    }

    @Override
    public void onDone() {

        String timezone = TimeZone.getDefault().getDisplayName();
        // Creation time is the current epoch milliseconds written as a decimal string.
        created =  String.valueOf(System.currentTimeMillis());

        // Each call builds one row combining the profile fields read in onCreate with the category
        // and description. Fixed values fill the rest: DEFAULT_VALUE (0) for request id, view
        // count and status, and 1 for is_viewed and is_sync.
        ContentValues values = new ContentValues();
        values.put("request_id", DEFAULT_VALUE);
        values.put("user_id", userId);
        values.put("full_name", fullName);
        values.put("professional_status", professionalStatus);
        values.put("profile_photo", "");
        values.put("gender", gender);
        values.put("birthyear", birthYear);
        values.put("relationship", relationship);
        values.put("city", cityName);
        values.put("address", address);
        values.put("country", countryIso);
        values.put("phone", phone);
        values.put("email", email);
        values.put("website", website);
        // jobCategory is set only through onJobCategory; if onDone ran before a category was
        // chosen, reading id would throw a NullPointerException.
        values.put("job_category_id", jobCategory.id);
        values.put("job_category_name", jobCategory.name);
        values.put("job_category_logo", jobCategory.logo);
        values.put("description", description);
        values.put("views_count", DEFAULT_VALUE);
        values.put("created", created);
        values.put("is_viewed", 1);
        values.put("is_sync", 1);
        values.put("status", DEFAULT_VALUE);

        //used ContentResolver to insert a new record
        getContentResolver().insert(OffersProvider.requestsUri, values);

        // Sets the reload flag before MyRequests starts; finish then drops this wizard from the
        // back stack.
        PrefsHelper.putBoolean(getBaseContext(), "reload_my_requests_required", true);

        Intent i = new Intent(CreateJobRequestNew .this, MyRequests.class);
        startActivity(i);
        finish();
    }
}
