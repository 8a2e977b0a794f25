/*
 * Configures the main tabs. Tab 0 gets an icon from tabIcons. Tab 2 gets the activity's
 * requestTabView, and every other position gets offerTabView.
 */
package app.handlers;

import android.widget.HorizontalScrollView;

import com.belvefen.ui.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import androidx.appcompat.content.res.AppCompatResources;

public final class MainTabListener implements TabLayoutMediator.TabConfigurationStrategy {

    public final MainActivity activity;

    public MainTabListener(MainActivity mainActivity){
        activity=mainActivity;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {

        if(position == 0) {
            int icon = activity.tabIcons[position];
            // The icon drawable is loaded from the TabLayout's context, so a tab with no parent
            // cannot be configured and is rejected.
            HorizontalScrollView horizontalScrollView = tab.parent;

            if (horizontalScrollView == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }

            tab.setIcon(AppCompatResources.getDrawable(horizontalScrollView.getContext(), icon));
        }
        else {
            // Positions 1, 3 and above all share the single offerTabView, so more than one such
            // tab would try to reuse the same view.
            tab.setCustomView((position == 2) ? activity.requestTabView : activity.offerTabView);
        }
    }
}
