package app.handlers;

import android.view.View;
import androidx.appcompat.app.AlertDialog;

final public class DialogDismissListener2 implements View.OnClickListener{

    public final AlertDialog dialog;

    public DialogDismissListener2(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    final public void onClick(View view) {
        dialog.dismiss();
    }

}
