/*
 * Click listener that closes the AlertDialog it holds. showMessageDialog attaches it to the OK
 * button of its message dialog.
 */
package app.offers;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

public final class DismissDialogListener implements View.OnClickListener
{
    public final AlertDialog dialog;

    public DismissDialogListener(AlertDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
