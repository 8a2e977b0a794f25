package app.jobs.ui;

import android.content.Intent;
import android.view.View;

import app.click.DebouncedClickListener;

import com.belvefen.ui.ProfileTab;

public class ProfileSelectCategoryClickListener extends DebouncedClickListener {

    public final JobOffersAdapter parent;
    public final c.b.c.g_2 dialog;

    public ProfileSelectCategoryClickListener(final JobOffersAdapter parent, final c.b.c.g_2 dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onDebouncedClick(View v) {
        // The dialog is closed before the profile screen opens.
        dialog.dismiss();
        Intent intent = new Intent(this.parent.context, ProfileTab.class);
        // Opens the profile screen with tab index 3 selected.
        intent.putExtra("selected_tab", 3);
        v.getContext().startActivity(intent);
    }
}
