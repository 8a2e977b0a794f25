package app.handlers;

import android.view.View;

final public class DialogDismissListener2 implements View.OnClickListener{

    public final c.b.c.g_2 dialog;

    public DialogDismissListener2(c.b.c.g_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    final public void onClick(View view) {
        dialog.dismiss();
    }

}
