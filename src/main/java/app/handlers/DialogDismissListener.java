package app.handlers;

import android.view.View;

import com.belvefen.ui.ProfessionalStatus;

import c.b.c.g_2;

public final class DialogDismissListener implements View.OnClickListener {
    
    public final g_2 dialog;

    
    public DialogDismissListener(g_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int statusId = ProfessionalStatus.DEFAULT_STATUS_ID;
        this.dialog.dismiss();
    }
}
