/*
 * Volley retry policy for account deletion, giving each attempt a 10-second timeout. On the first
 * failure Volley hands to retry, it closes the waiting dialog and shows a long toast. It then
 * rethrows the error, so the request fails with no further attempt.
 */
package app.handlers;

import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.DeleteMyAccount;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import androidx.appcompat.app.AlertDialog;

/*
|-------------------------------------------------------------------------------
| Delete Account RETRY POLICY
|-------------------------------------------------------------------------------
|
|
*/
public class DeleteAccountRetryPolicy implements RetryPolicy {

    public final DeleteMyAccount.DeleteButtonListener owner;
    public final AlertDialog dialog;

    public DeleteAccountRetryPolicy(DeleteMyAccount.DeleteButtonListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public int getCurrentTimeout() {
        return 10000;
    }

    @Override
    public int getCurrentRetryCount() {
        return 10000;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {

        // retry runs on a Volley network thread, so the dialog and toast are handled on the owning
        // activity's UI thread.
        owner.activity.runOnUiThread(() -> {
            dialog.dismiss();
            Toast.makeText(owner.activity.getBaseContext(),
                    owner.activity.getString(R.string.UnableToDeleteYourAccountRightNow), Toast.LENGTH_LONG).show();
        });
        throw error;
    }
}
