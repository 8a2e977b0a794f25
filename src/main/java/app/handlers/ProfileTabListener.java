package app.handlers;

import com.belvefen.ui.ProfileTab;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Sets each profile tab's text from tabTitles at the same position. tabTitles needs an entry for
 * every tab position, or the lookup throws.
 */
public final class ProfileTabListener implements TabLayoutMediator.TabConfigurationStrategy {

    public final ProfileTab profileTab;

    public ProfileTabListener(ProfileTab activity) {
        profileTab = activity;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        tab.setText(profileTab.tabTitles[position]);
    }
}
