/*
 * Opens the Objective screen on a debounced click. The owning fragment's context builds the intent
 * and the fragment starts it.
 */
package app.profile;

import android.content.Intent;
import android.view.View;

import app.click.DebouncedClickListener;
import com.belvefen.ui.Objective;

public class AddObjectiveClickListener extends DebouncedClickListener {

    /**
     * Fragment that supplies the context and starts the activity.
     */
    public final ObjectiveFragment owner;

    public AddObjectiveClickListener(ObjectiveFragment owner){
        this.owner = owner;
    }

    @Override
    public void onDebouncedClick(View v) {
        // Builds an explicit Objective intent from owner.context, identical to
        // EditObjectiveClickListener.
        Intent intent = new Intent( owner.context, Objective.class );
        owner.startActivity( intent );
    }

}
