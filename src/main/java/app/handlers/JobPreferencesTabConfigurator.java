package app.handlers;

import com.belvefen.ui.JobPreferences;
import com.google.android.material.tabs.TabLayout;

public final class JobPreferencesTabConfigurator implements d.j.b.c.a0.e_2.b_2 {
    public final JobPreferences preferences;

    public JobPreferencesTabConfigurator(JobPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void a(TabLayout.g_2 tab, int position) {
        tab.b(preferences.tabTitles[position]);
    }
}
