/*
 * Opens the Objective screen from the objective fragment on a debounced click. The fragment's
 * context builds the intent and the fragment starts it.
 */
package app.profile;

import android.content.Intent;
import android.view.View;

import app.click.DebouncedClickListener;
import com.belvefen.ui.Objective;

public class EditObjectiveClickListener extends DebouncedClickListener {

    /**
     * Fragment that supplies the context and starts the activity.
     */
    public final ObjectiveFragment owner;

    public EditObjectiveClickListener(ObjectiveFragment owner){
        this.owner = owner;
    }

    @Override
    public void onDebouncedClick(View v) {
        // Builds an explicit Objective intent from owner.context, exactly as
        // AddObjectiveClickListener does.
        Intent intent = new Intent( owner.context, Objective.class );
        owner.startActivity(intent);
    }

}
