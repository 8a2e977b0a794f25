/*
 * Volley error callback that only dismisses the given dialog, showing no message and leaving the
 * screen as it was.
 */
package app.handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import androidx.appcompat.app.AlertDialog;

final public class DismissOnErrorListener implements Response.ErrorListener {

    public final AlertDialog dialog;

    public DismissOnErrorListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    final public void onErrorResponse(VolleyError error) {
        dialog.dismiss();
    }

}
