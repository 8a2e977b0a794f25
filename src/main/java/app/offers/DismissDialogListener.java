package app.offers;

import android.view.View;

/**
 * Closes the dialog it was built with, whichever view was tapped.
 */
public final class DismissDialogListener implements View.OnClickListener
{
    public final c.b.c.g_2 dialog;

    public DismissDialogListener(c.b.c.g_2 dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
