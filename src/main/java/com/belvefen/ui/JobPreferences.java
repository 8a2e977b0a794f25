/*
 * Shows job preferences as two swipeable pages, categories and addresses, in a ViewPager2 whose
 * tabs are kept in step by a TabLayoutMediator. tabTitles sets the page count, and createFragment
 * maps positions to fragments. Back moves one page to the left and leaves the screen only from the
 * first page.
 */
package com.belvefen.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.belvefen.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.profile.JobAddressesFragment;
import app.profile.JobCategoriesFragment;
import app.handlers.JobPreferencesTabConfigurator;

public class JobPreferences extends AppCompatActivity {

    /**
     * Its length is the pager's page count, so adding a title also needs a matching case in
     * createFragment.
     */
    public String[] tabTitles;
    public ViewPager2 pager;

    @Override
    public void onBackPressed() {
        // On page 0 the press goes to the dispatcher's normal handling; on any other page it steps
        // left. For example, back on Addresses (1) shows Categories (0).
        if (pager.getCurrentItem() == 0) {
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_preferences_tab);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getString(R.string.JobPreferences));
        actionBar.setDisplayHomeAsUpEnabled(true);


        pager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.tabs);

        // With a limit of 2, both pages stay loaded, so swiping between them never recreates a
        // fragment.
        pager.setOffscreenPageLimit(2);

        // Set before setAdapter, because getItemCount reads this array.
        tabTitles = new String[]{getString(R.string.Categories), getString(R.string.Addresses)};
        pager.setAdapter(new PreferencesPagerAdapter(this));
        // attach() links the tabs and pager; the configurator is given this activity.
        new TabLayoutMediator(tabLayout, pager, new JobPreferencesTabConfigurator(this)).attach();
    }

    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inner class, so getItemCount can read the outer activity's tabTitles.
     */
    public class PreferencesPagerAdapter extends FragmentStateAdapter {

        public PreferencesPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // default is placed with case 0, so any position other than 1 yields the categories
            // fragment.
            switch (position) {
                default:
                case 0:
                    return new JobCategoriesFragment();
                case 1:
                    return new JobAddressesFragment();
            }
        }

        @Override
        public int getItemCount() {
            return tabTitles.length;
        }
    }
}
