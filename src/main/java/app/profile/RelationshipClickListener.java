/*
 * On a debounced click, opens the relationship status dialog with the fragment's PairCallback, so
 * a reported choice reaches onPair, and keeps it in owner.relationshipDialog.
 */
package app.profile;

import android.view.View;

import app.click.DebouncedClickListener;
import app.profile.edit.SelectRelationshipStatusDialog;

public class RelationshipClickListener extends DebouncedClickListener {

    public final BasicInfoFragment owner;

    public RelationshipClickListener(BasicInfoFragment owner){
        this.owner = owner;
    }

    @Override
    public void onDebouncedClick(View v) {
        owner.relationshipDialog = new SelectRelationshipStatusDialog( owner.callback );
        owner.relationshipDialog.show( owner.getParentFragmentManager(), "SelectRelationshipStatus" );
    }

}
