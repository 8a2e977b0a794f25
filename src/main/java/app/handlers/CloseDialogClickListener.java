package app.handlers;

import android.view.View;

import c.b.c.g_2;
import c.b.c.s;
import com.belvefen.ui.EnterVerificationCode;

public final class CloseDialogClickListener implements View.OnClickListener {
    public final g_2 dialog;

    public CloseDialogClickListener(g_2 dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        s dialog = this.dialog;
        int unused = EnterVerificationCode.DEFAULT_VALUE;
        dialog.dismiss();
    }
}
