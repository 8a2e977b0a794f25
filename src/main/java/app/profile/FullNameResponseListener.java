package app.profile;

import android.view.View;

import com.belvefen.R;

public final class FullNameResponseListener implements d.a.b.m.b_2 {

    public final PersonalInfoFragment editFragment;
    public final String value;

    @Override
    public final void a(Object response) {
        // A non-String response makes this cast throw. Any reply other than "ok" keeps the stored
        // name. The label is reloaded from storage either way, so a rejected name reverts to the
        // old one.
        String result = (String) response;
        // Store the new name only when the server accepted it
        if (result.equals("ok")) {
            c.o.x.a.z(editFragment.context, "full_name", value);
        }
        editFragment.fullNameView.setText(c.o.x.a.m(editFragment.context, "full_name"));
        editFragment.fullNameAnimator.start();
        editFragment.rootView.findViewById(R.id.pbEditFullName).setVisibility(View.GONE);
        editFragment.rootView.findViewById(R.id.ivEditFullName).setVisibility(View.VISIBLE);
    }

    public FullNameResponseListener(PersonalInfoFragment fragment, String value) {
        this.editFragment = fragment;
        this.value = value;
    }
}
