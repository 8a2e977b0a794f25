package app.profile;

import android.os.Bundle;
import android.view.View;

import app.click.DebouncedClickListener;
import app.profile.edit.EmailDialog;
import app.prefs.PrefsHelper;

public class EmailClickListener extends DebouncedClickListener {

    public final ProfileFragment profileFragment;

    @Override
    public void onDebouncedClick(View view) {
        // Each click creates a new EmailDialog seeded with the stored "email" value. It is kept in
        // emailDialog and shown under the tag "EditEmailDialog".
        profileFragment.emailDialog = new EmailDialog(profileFragment.listener);
        Bundle args = new Bundle();
        args.putString("email", PrefsHelper.getString(profileFragment.context, "email"));
        profileFragment.emailDialog.setArguments(args);
        profileFragment.emailDialog.show(profileFragment.getParentFragmentManager(), "EditEmailDialog");
    }

    public EmailClickListener(ProfileFragment profileFragment) {
        super();
        this.profileFragment = profileFragment;
    }
}
