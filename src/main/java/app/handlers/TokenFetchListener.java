/*
 * Completes the Firebase token fetch started by InitialLoader. A successful result is stored both
 * on the Initializing screen and in preferences, so later runs of InitialLoader find it and skip
 * the fetch. On failure, tokenId keeps the value InitialLoader read.
 */
package app.handlers;

import com.belvefen.ui.Initializing;
import app.prefs.PrefsHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final public class TokenFetchListener implements OnCompleteListener {

    public final Initializing activity;

    public TokenFetchListener(Initializing activity) {
        this.activity = activity;
    }

    @Override
    final public void onComplete(Task task) {

        if (task.isSuccessful()) {
            activity.tokenId = (String) task.getResult();
            PrefsHelper.putString(activity.getBaseContext(), "token_id", activity.tokenId);
        }

        // Register the user whether or not a token was received
        activity.registerUser();
    }

}
