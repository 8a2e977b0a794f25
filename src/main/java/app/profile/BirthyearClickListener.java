/*
 * On a debounced click, opens the birth-year dialog with the fragment's PairCallback, which
 * BasicInfoFragment sets to itself, so a choice reported through it reaches onPair.
 */
package app.profile;

import android.view.View;

import app.click.DebouncedClickListener;
import app.profile.edit.SelectBirthyearDialog;

public class BirthyearClickListener extends DebouncedClickListener {

    public final BasicInfoFragment owner;

    public BirthyearClickListener(BasicInfoFragment owner){
        this.owner = owner;
    }

    @Override
    public void onDebouncedClick(View v) {
        // The new dialog is kept in owner.birthDialog, replacing any earlier one.
        owner.birthDialog = new SelectBirthyearDialog( owner.callback );
        owner.birthDialog.show( owner.getParentFragmentManager(), "SelectBirthyear" );
    }

}
