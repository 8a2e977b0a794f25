package app.handlers;

import com.belvefen.ui.ProfileTab;
import com.google.android.material.tabs.TabLayout;

/**
 * Titles are picked by position, so tabTitles needs one entry per tab.
 */
public final class ProfileTabListener implements d.j.b.c.a0.e_2.b_2 {

    public final ProfileTab profileTab;

    public ProfileTabListener(ProfileTab pt) {
        profileTab = pt;
    }

    @Override
    public final void a(TabLayout.g_2 tab, int position) {
        tab.b(profileTab.tabTitles[position]);
    }
}
