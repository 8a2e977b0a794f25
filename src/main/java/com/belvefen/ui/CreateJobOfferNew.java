/*
 * Runs an eight-page wizard that collects a job offer and stores it through the offers content
 * provider. The pager is locked against swipes and dot taps. It moves only when currentPage is
 * incremented and passed to setCurrentItem, either by the next button or by the city, category and
 * gender callbacks that the selection pages fire. The age, contact and description pages instead
 * push their values into fields, and the next button checks those fields before leaving the
 * contact and description pages. onDone builds one row from everything gathered, inserts it and
 * opens MyOffers.
 */
package com.belvefen.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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

import app.callbacks.CityCallback;
import app.callbacks.IntPairCallback;
import app.callbacks.JobCategoryCallback;
import app.callbacks.OfferCallback;
import app.callbacks.ReplyCallback;
import app.callbacks.TextCallback;
import app.callbacks.VoidCallback;
import app.handlers.CreateJobOfferTabListener;
import app.click.DebouncedClickListener;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;
import app.profile.SelectGenderFragment;
import app.profile.SelectJobCategoryFragment;
import app.profile.SelectAgeFragment;
import app.profile.SelectCityFragment;
import app.profile.OfferAgreementFragment;
import app.profile.OfferDescriptionFragment;
import app.profile.ContactInfoFragment;
import app.profile.ShareOfferFragment;
import app.res.model.City;
import app.res.model.JobCategory;

import java.util.TimeZone;

public class CreateJobOfferNew extends AppCompatActivity implements CityCallback, JobCategoryCallback, ReplyCallback, IntPairCallback, OfferCallback, TextCallback, VoidCallback {

    public ViewPager2 pager;

    public static final int DEFAULT_VALUE = 0;
    public static final int INITIAL_STATE = 0;

    /**
     * Tracks the page index separately from the pager. They stay in step because every page change
     * in the shown code goes through currentPage + 1 followed by setCurrentItem, and the shown
     * code only ever increments it.
     */
    public int currentPage = DEFAULT_VALUE;

    public FloatingActionButton nextButton;

    public String userId;
    public String country;
    public String fullName;

    /**
     * These start as empty strings so the contact and description checks on the next button have
     * values to test before the fragments report anything through onOffer or onText.
     */
    public String address = "", phone = "", email = "", website = "", description = "";
    public String gender, city;
    public String created, timezone;
    public int minAge;
    public int maxAge;
    public int cityId;
    public JobCategory jobCategory;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.create_job_offer_new);

        // Owner identity and country are read from stored preferences once, here, and copied into
        // the saved row in onDone.
        this.userId = AppUtils.getUserId(getBaseContext());
        this.country = PrefsHelper.getString(getBaseContext(), "country_iso");
        this.fullName = PrefsHelper.getString(getBaseContext(), "full_name");
        nextButton = findViewById(R.id.fabNext);
        pager = findViewById(R.id.vpNewOffer);
        TabLayout tabLayout = findViewById(R.id.dotTabs);
        // Swiping is turned off so pages are reached only in order, through the next button or a
        // selection callback.
        pager.setUserInputEnabled(false);


        pager.setAdapter(new CreateJobOfferPagerAdapter(this));
        // Keeps up to three pages on each side of the current one created; pages further away may
        // be destroyed by the FragmentStateAdapter and later recreated from saved state.
        pager.setOffscreenPageLimit(3);
        new TabLayoutMediator(tabLayout, pager, CreateJobOfferTabListener.instance).attach();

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
                if (index == 0 || (index > 3 && index < 7)) {
                    nextButton.show();
                }
                else {
                    nextButton.hide();
                }

                ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
                // Activates every dot from 0 up to the selected index, so index 3 lights dots 0 to
                // 3; dots are never deactivated here.
                for (int p = 0; p < index + 1; p++) {
                    tabStrip.getChildAt(p).setActivated(true);
                }
            }
        });

        nextButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View nextButton) {
                // Only pages 0, 4, 5 and 6 act on a click, and any other page falls through to
                // return and does nothing. Pages 0 and 4 take the else branch and advance with no
                // check.
                if (currentPage != DEFAULT_VALUE && currentPage != 4) {
                    if (currentPage != 5) {
                        if (currentPage != 6) {
                            return;
                        }
                        // On the description page, an empty text and a text under ten characters
                        // get different messages; "Cook" (4 characters) shows the too-short toast
                        // and the wizard stays on page 6.
                        if (description.equals("")) {
                            AppUtils.showToast(getBaseContext(), getResources().getString(R.string.PleaseAddSomeJobDescription));
                            return;
                        } else if (description.length() < 10) {
                            AppUtils.showToast(getBaseContext(), getResources().getString(R.string.JobDescriptionIsTooShort));
                            return;
                        }

                        // dismiss the soft keyboard when the user changes page
                        AppUtils.hideKeyboard(getBaseContext(), nextButton);
                    } else if (address.equals("")) {
                        Toast.makeText(getBaseContext(), R.string.PleaseAddJobAddress, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (phone.equals("") && email.equals("") && website.equals("")) {
                        Toast.makeText(getBaseContext(), R.string.PleaseAddAtLeastOneContactInfo, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Reached only from pages 5 and 6, once their checks pass.
                    currentPage = currentPage + 1;
                    pager.setCurrentItem(currentPage, true);
                } else {
                    currentPage = currentPage + 1;
                    pager.setCurrentItem(currentPage, true);
                }
            }
        });
    }

    @Override
    public void onCity(City city) {
        // Keeps both the id and the name of the city because onDone stores each in its own column.
        this.cityId = city.id;
        this.city = city.name;
        goToNextPage();
    }

    /**
     * Shared by the selection callbacks; because it is public, any code holding this activity can
     * move the wizard forward one page.
     */
    public void goToNextPage() {
        currentPage = currentPage + 1;
        pager.setCurrentItem(currentPage, true);
    }

    @Override
    public void onIntPair(int first, int second) {
        minAge = first;
        maxAge = second;
    }

    @Override
    public void onText(String description) {
        this.description = description;
    }

    @Override
    public void onJobCategory(JobCategory jobCategory) {
        this.jobCategory = jobCategory;
        goToNextPage();
    }

    @Override
    public void onReply(String gender) {
        this.gender = gender;
        goToNextPage();
    }

    @Override
    public void onOffer(String address, String phone, String email, String website) {
        this.address = address;
        this.phone = phone;
        this.email = email;
        this.website = website;
    }

    @Override
    public void onDone() {

        // getDisplayName gives a human-readable name for the default time zone in the default
        // locale, not a zone ID, and that name is what gets stored.
        timezone = TimeZone.getDefault().getDisplayName();
        // Creation time is stored as the current epoch milliseconds written out as a decimal
        // string.
        created =  String.valueOf(System.currentTimeMillis());

        // Each call builds one row from the wizard's fields plus fixed values: DEFAULT_VALUE (0)
        // for the offer id, view count and status, and 1 for is_viewed and is_sync.
        ContentValues values = new ContentValues();
        values.put("offer_id", DEFAULT_VALUE);
        values.put("user_id", userId);
        values.put("full_name", fullName);
        values.put("profile_photo", "");
        // jobCategory must be non-null here, which holds when the flow has passed page 2 through
        // onJobCategory; a null would throw a NullPointerException.
        values.put("job_category_id", jobCategory.id);
        values.put("job_category_name", jobCategory.name);
        values.put("job_category_logo", jobCategory.logo);
        values.put("country", country);
        values.put("city_id", cityId);
        values.put("city", city);
        values.put("description", description);
        values.put("phone", phone);
        values.put("email", email);
        values.put("website", website);
        values.put("address", address);
        // Coordinates are not collected by the wizard and are stored as 0.0.
        values.put("latitude", 0.00);
        values.put("longitude", 0.00);
        values.put("gender", gender);
        values.put("min_age", minAge);
        values.put("max_age", maxAge);
        values.put("views_count", DEFAULT_VALUE);
        values.put("created", created);
        values.put("timezone", timezone);
        values.put("is_viewed", 1);
        values.put("is_sync", 1);
        values.put("status", DEFAULT_VALUE);

        //used ContentResolver to insert a new record
        getContentResolver().insert(OffersProvider.offersUri, values);

        // Sets the reload flag before MyOffers starts; finish then removes this wizard from the
        // back stack, so Back does not return to it.
        PrefsHelper.putBoolean(getBaseContext(), "reload_my_offers_required", true);

        Intent i = new Intent(CreateJobOfferNew .this, MyOffers.class);
        startActivity(i);
        finish();
    }

    /**
     * Maps page indexes 0 to 7 to their fragments; getItemCount fixes the page count at eight, so
     * the default branch only covers an index outside that range.
     */
    public static class CreateJobOfferPagerAdapter extends FragmentStateAdapter {
        public CreateJobOfferPagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @Override
        public Fragment createFragment(int index) {
            switch (index) {
                case 0:
                    return new OfferAgreementFragment();
                case 1:
                    return new SelectCityFragment();
                case 2:
                    return new SelectJobCategoryFragment();
                case 3:
                    return new SelectGenderFragment();
                case 4:
                    return new SelectAgeFragment();
                case 5:
                    return new ContactInfoFragment();
                case 6:
                    return new OfferDescriptionFragment();
                case 7:
                    return new ShareOfferFragment();
                default:
                    return new OfferAgreementFragment();
            }
        }

        @Override
        public int getItemCount() {
            return 8;
        }
    }
}
