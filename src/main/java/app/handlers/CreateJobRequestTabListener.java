package app.handlers;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Stateless tab strategy used through the static instance; onConfigureTab leaves each tab
 * unchanged, so tabs get no text or icon here.
 */
public final class CreateJobRequestTabListener implements TabLayoutMediator.TabConfigurationStrategy {

    public static final CreateJobRequestTabListener instance = new CreateJobRequestTabListener();

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
    }
}
