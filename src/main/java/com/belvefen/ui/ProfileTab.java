/*
 * Hosts the profile editor as four swipeable pages in a ViewPager2 linked to a TabLayout. onCreate
 * titles the toolbar with the stored full name and builds the tab titles, whose count fixes the
 * page count. It then sets ProfilePagerAdapter, optionally jumps to the page given by the
 * selected_tab extra, and attaches a TabLayoutMediator whose ProfileTabListener labels the tabs.
 * Back returns to the first page before it leaves the activity. Image pick results are forwarded
 * to CropImageActivity in the same way as the other profile screens.
 */
package com.belvefen.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belvefen.R;
import com.belvefen.crop.CropImageActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.profile.BasicInfoFragment;
import app.profile.ContactInfoFragment;
import app.profile.ProfileContactFragment;
import app.callbacks.OfferCallback;
import app.profile.ObjectiveFragment;
import app.profile.ProfileFragment;
import app.handlers.ProfileTabListener;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;

import java.io.File;

public class ProfileTab extends AppCompatActivity implements OfferCallback {
    public String[] tabTitles;
    public ViewPager2 viewPager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_tab);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        String jobSeekerName = PrefsHelper.getString(getBaseContext(),"full_name");
        getSupportActionBar().setTitle(jobSeekerName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        viewPager = findViewById(R.id.viewpager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // With four pages, a limit of four on each side keeps every page's fragment alive while
        // the user swipes.
        viewPager.setOffscreenPageLimit(4);
        // The order here matches createFragment's positions, and the array length is getItemCount,
        // so each title is one page.
        tabTitles = new String[]{
                getString(R.string.Profile),
                getString(R.string.Objective),
                getString(R.string.BasicInfo),
                getString(R.string.ContactDetails)};
        viewPager.setAdapter(new ProfilePagerAdapter(this));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key reads as 0. For example, 2 opens the BasicInfo page directly, with no
            // scroll animation.
            int selectedTab = extras.getInt("selected_tab");
            viewPager.setCurrentItem(selectedTab,false);
        }
        // attach needs the adapter to be set already, which is why it comes after setAdapter.
        new TabLayoutMediator(tabLayout, viewPager,new ProfileTabListener(this)).attach();


    }
    public class ProfilePagerAdapter extends FragmentStateAdapter {
        public ProfilePagerAdapter(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }
        @Override
        public Fragment createFragment(int position) {
            // Positions 0 to 3 follow tabTitles. Any other position falls back to a new
            // ProfileFragment.
            switch (position) {
                case 0:
                    return new ProfileFragment();
                case 1:
                    return new ObjectiveFragment();
                case 2:
                    return new BasicInfoFragment();
                case 3:
                    return new ProfileContactFragment();
                default:
                    return new ProfileFragment();
            }
        }
        @Override
        public int getItemCount() {
            return tabTitles.length;
        }
    }
    /**
     * The contact page (ProfileContactFragment) reports its values here like the offer wizard's;
     * the profile saves each edit itself, so nothing is kept.
     */
    @Override
    public void onOffer(String address, String phone, String email, String website) {
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed(){
        // Back from any later page jumps straight to page 0; for example, from page 3 it goes to
        // 0, not 2. Only on page 0 does back close the activity.
        if (viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
        }
        else {
            viewPager.setCurrentItem(0);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick result is sent to CropImageActivity for a 1:1 crop into the "cropped" cache file,
        // and its answer returns under 6709.
        if (requestCode == 9162 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Uri outputFileUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
            Intent cropIntent = new Intent();
            cropIntent.setData(uri);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            cropIntent.putExtra("aspect_x", 1);
            cropIntent.putExtra("aspect_y", 1);
            cropIntent.setClass(this, CropImageActivity.class);
            startActivityForResult(cropIntent, 6709);
        }
        else if (requestCode == 6709) {
            if (resultCode == RESULT_OK) {
                if (AppUtils.isNetworkAvailable(getBaseContext()))
                {
                    // Always ends in a NullPointerException
                    throw null;
                }
                else {
                    Toast.makeText(getBaseContext(), R.string.UnableToConnect, Toast.LENGTH_LONG).show();
                }
            } else if (resultCode == 404) {
                // A 404 crop result carries a Throwable under "error", whose message is toasted.
                final Throwable cropError = (Throwable) data.getSerializableExtra("error");
                Toast.makeText(getBaseContext(), cropError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
