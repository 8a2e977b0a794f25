package app.profile;

import android.os.Bundle;
import android.view.View;

import app.click.DebouncedClickListener;
import app.profile.edit.AddressDialog;
import app.prefs.PrefsHelper;

public class AddressClickListener extends DebouncedClickListener {

    public final ProfileFragment profileFragment;

    @Override
    public void onDebouncedClick(View view) {
        // Each click creates a new dialog seeded with the stored "address" value. It is kept in
        // addressDialog and shown under the tag "EditAddressDialog".
        profileFragment.addressDialog = new AddressDialog(profileFragment.listener);
        Bundle args = new Bundle();
        args.putString("address", PrefsHelper.getString(profileFragment.context, "address"));
        profileFragment.addressDialog.setArguments(args);
        profileFragment.addressDialog.show(profileFragment.getParentFragmentManager(), "EditAddressDialog");
    }

    public AddressClickListener(ProfileFragment profileFragment) {
        super();
        this.profileFragment = profileFragment;
    }
}
