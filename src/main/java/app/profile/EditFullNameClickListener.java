/*
 * Opens the full-name editor on a debounced tap. A new FullNameDialog wired to the profile
 * fragment's callback is stored on the fragment, given the saved full name under "full_name", and
 * shown through the parent fragment manager.
 */
package app.profile;

import android.os.Bundle;
import android.view.View;

import app.click.DebouncedClickListener;
import app.prefs.PrefsHelper;
import app.profile.edit.FullNameDialog;

public class EditFullNameClickListener extends DebouncedClickListener {

    private final ProfileFragment form;

    public EditFullNameClickListener(ProfileFragment fragment) {
        form = fragment;
    }

    @Override
    public void onDebouncedClick(View view) {
        form.editNameDialog = new FullNameDialog(form.callback);
        Bundle args = new Bundle();
        args.putString("full_name", PrefsHelper.getString(form.context, "full_name"));
        form.editNameDialog.setArguments(args);
        form.editNameDialog.show(form.getParentFragmentManager(), "EditFullNameDialog");
    }
}
