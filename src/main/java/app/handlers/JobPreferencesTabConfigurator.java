/*
 * Supplies tab labels for a TabLayoutMediator on the job preferences screen.
 */
package app.handlers;

import com.belvefen.ui.JobPreferences;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class JobPreferencesTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final JobPreferences preferences;

    public JobPreferencesTabConfigurator(JobPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // Looks up the label by position, so tabTitles needs at least as many entries as there are
        // pages, or this throws ArrayIndexOutOfBoundsException.
        tab.setText(preferences.tabTitles[position]);
    }
}
