/*
 * On a debounced click, opens the gender dialog with the fragment's PairCallback, keeps it in
 * owner.genderDialog and shows it under the tag "SelectGender".
 */
package app.profile;

import android.view.View;

import app.click.DebouncedClickListener;
import app.profile.edit.SelectGenderDialog;

public class GenderClickListener extends DebouncedClickListener {

    public final BasicInfoFragment owner;

    public GenderClickListener(BasicInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDebouncedClick(View v) {
        owner.genderDialog = new SelectGenderDialog(owner.callback);
        owner.genderDialog.show(owner.getParentFragmentManager(), "SelectGender");
    }

}
