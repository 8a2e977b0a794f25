package app.handlers;

import android.widget.HorizontalScrollView;

import com.belvefen.ui.MainActivity;
import com.google.android.material.tabs.TabLayout;

public final class MainTabListener implements d.j.b.c.a0.e_2.b_2 {

    public final MainActivity activity;

    public MainTabListener(MainActivity act){
        activity=act;
    }

    @Override
    public final void a(TabLayout.g_2 tab, int position) {

        // Tab 0 gets only an icon. Position 2 gets the request view, and every other position gets
        // the offer view.
        if(position == 0) {
            int icon = activity.tabIcons[position];
            HorizontalScrollView horizontalScrollView = tab.f;

            // Without this view there is no context to load the icon from, so an unattached tab
            // fails here.
            if (horizontalScrollView == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }

            tab.a(c.b.a.f(horizontalScrollView.getContext(), icon));
        }
        else {
            tab.e = (position == 2) ? activity.requestTabView : activity.offerTabView;
            tab.c();
        }
    }
}
