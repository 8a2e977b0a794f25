package app.handlers;

import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.DeleteMyAccount$DeleteButtonListener;

/**
 * On request failure, closes the progress dialog and tells the user. Local data is left untouched.
 */
public final class DeleteAccountErrorListener2 implements d.a.b.m.a {

    public final DeleteMyAccount$DeleteButtonListener owner;
    public final c.b.c.g_2 dialog;

    public DeleteAccountErrorListener2(DeleteMyAccount$DeleteButtonListener to, c.b.c.g_2 dlg) {
        owner = to;
        dialog = dlg;
    }

    @Override
    public final void a(d.a.b.r error) {
        dialog.dismiss();
        Toast.makeText(owner.this$0.getBaseContext(), owner.this$0.getString(R.string.UnableToDeleteYourAccountRightNow), Toast.LENGTH_LONG).show();
    }
}
