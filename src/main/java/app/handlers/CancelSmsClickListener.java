/*
 * Click handler that only dismisses the AlertDialog it was built with and keeps no other state.
 */
package app.handlers;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

final public class CancelSmsClickListener implements View.OnClickListener{

    public final AlertDialog dialog;

    public CancelSmsClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    final public void onClick(View view) {
        dialog.dismiss();
    }

}
