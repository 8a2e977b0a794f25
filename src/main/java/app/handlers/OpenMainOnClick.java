/*
 * Click listener on the Initializing screen that moves the user on to MainActivity.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.belvefen.ui.Initializing;
import com.belvefen.ui.MainActivity;

//open the main screen and close this one
public final class OpenMainOnClick implements View.OnClickListener {
    public final Initializing initializing;

    public OpenMainOnClick(Initializing initializing) {
        this.initializing = initializing;
    }

    @Override
    public final void onClick(View view) {
        // Finishing Initializing after starting MainActivity keeps it off the back stack, so Back
        // does not return to it.
        initializing.startActivity(new Intent(initializing, MainActivity.class));
        initializing.finish();
    }
}
