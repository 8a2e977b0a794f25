package app.handlers;

import com.belvefen.ui.CreateJobOfferNew;
import com.google.android.material.tabs.TabLayout;

/**
 * Shared instance whose tab callback changes nothing, so tabs keep whatever they were created
 * with.
 */
public final class CreateJobOfferTabListener implements d.j.b.c.a0.e_2.b_2 {

    public static final CreateJobOfferTabListener instance = new CreateJobOfferTabListener();

    @Override
    public final void a(TabLayout.g_2 tab, int position) {
        int state = CreateJobOfferNew.INITIAL_STATE;
    }
}
