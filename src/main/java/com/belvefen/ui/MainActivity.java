/*
 * Main screen activity that hosts three fragment pages under a tab strip, opens on the offers page
 * and starts AccountSyncThread with itself as argument. The exit extra is checked both in onCreate
 * and in onNewIntent, so the activity finishes whether the exit intent creates it or reaches an
 * instance that is already running. The offer and request tab views are built before the tab
 * mediator is attached.
 */
package com.belvefen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.belvefen.R;
import com.belvefen.services.RefreshOffers;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.concurrent.TimeUnit;

import app.handlers.AccountSyncThread;
import app.handlers.MainTabListener;
import app.profile.OffersFragment;
import app.profile.RequestsFragment;
import app.profile.SettingsFragment;

/**
 * Main screen: settings, offers and requests pages under tabs.
 */
public class MainActivity extends AppCompatActivity {

    // Only tab 0 (settings) is an icon tab; MainTabListener reads tabIcons[0].
    public int[] tabIcons = {R.drawable.ic_tab_settings};
    public View offerTabView, requestTabView;
    public OffersFragment offersFragment;
    public RequestsFragment requestsFragment;
    public ViewPager2 pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent by DeleteAccountListener with CLEAR_TOP to close the app's last screen.
        if (getIntent().getBooleanExtra("EXIT APPLICATION", false)) {
            finish();
            // Returning before setContentView leaves the closing instance without views, pages or
            // a sync thread.
            return;
        }
        setContentView(R.layout.main_activity);

        offerTabView = newTabView(R.string.lbl_tab_offers);
        requestTabView = newTabView(R.string.lbl_tab_requests);

        pager = findViewById(R.id.mainPager);
        TabLayout tabLayout = findViewById(R.id.mainTabs);
        // Keeps all three pages alive, so offersFragment and requestsFragment stay set.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new MainPagerAdapter(this));
        new TabLayoutMediator(tabLayout, pager, new MainTabListener(this)).attach();
        // Page 1 is the offers page in createFragment, and false switches to it without the scroll
        // animation.
        pager.setCurrentItem(1, false);

        new AccountSyncThread(this).start();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("EXIT APPLICATION", false)) {
            finish();
        }
    }

    /**
     * Called from a background thread once the account check ends: the periodic offer download.
     */
    public void scheduleOfferRefresh() {
        WorkManager workManager = WorkManager.getInstance(getBaseContext());
        // REPLACE drops any earlier REFRESH_OFFERS schedule, so each call restarts the period with
        // a new request. The work runs only while a network is connected, charging or not, and 15
        // minutes is the shortest period WorkManager allows.
        workManager.enqueueUniquePeriodicWork("REFRESH_OFFERS", ExistingPeriodicWorkPolicy.REPLACE, new PeriodicWorkRequest.Builder(RefreshOffers.class, 15L, TimeUnit.MINUTES).setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresCharging(false).build()).build());
    }

    public final View newTabView(int label) {
        // Inflating with no parent means the root's layout params from the XML are not applied.
        View view = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null);
        ((TextView) view.findViewById(R.id.tvTabLabel)).setText(label);
        return view;
    }

    /**
     * Positions 0, 1 and 2 give the settings, offers and requests pages, and any other position
     * would also give a RequestsFragment. As an inner class, each adapter holds the activity that
     * created it.
     */
    public class MainPagerAdapter extends FragmentStateAdapter {

        public MainPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (position == 0) {
                return new SettingsFragment();
            }
            return position == 1 ? new OffersFragment() : new RequestsFragment();
        }

        @Override
        public int getItemCount() {
            return 3;
        }
    }
}
