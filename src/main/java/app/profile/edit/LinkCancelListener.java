package app.profile.edit;

import android.view.View;

/**
 * Cancel handler: calls dismiss on the dialog, storing no link.
 */
public final class LinkCancelListener implements View.OnClickListener {
    public final LinkDialog dialog;

    public LinkCancelListener(LinkDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
