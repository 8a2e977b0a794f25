package app.handlers;

import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.DeleteMyAccount;

/*
|-------------------------------------------------------------------------------
| Delete Account Error LISTENER
|-------------------------------------------------------------------------------
|
|
*/
public class DeleteAccountErrorListener implements d.a.b.o {

    public final DeleteMyAccount.DeleteAccountTask owner;
    public final c.b.c.g_2 dialog;

    public DeleteAccountErrorListener(DeleteMyAccount.DeleteAccountTask owner, c.b.c.g_2 dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public int b() {
        return 10000;
    }

    @Override
    public int c() {
        return 10000;
    }

    @Override
    public void a(d.a.b.r error) {

        dialog.dismiss();
        Toast.makeText(owner.activity.getBaseContext(),
                owner.activity.getString(R.string.UnableToDeleteYourAccountRightNow), Toast.LENGTH_LONG).show();
    }
}
