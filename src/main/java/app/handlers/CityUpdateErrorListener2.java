package app.handlers;

import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.SelectCurrentCity$SaveButtonListener;

/**
 * On a failed city save, closes the progress dialog and tells the user. The stored city is
 * unchanged.
 */
public final class CityUpdateErrorListener2 implements d.a.b.m.a {

    public final SelectCurrentCity$SaveButtonListener owner;
    public final c.b.c.g_2 dialog;

    public CityUpdateErrorListener2(SelectCurrentCity$SaveButtonListener to, c.b.c.g_2 dlg) {
        owner = to;
        dialog = dlg;
    }

    @Override
    public final void a(d.a.b.r error) {
        dialog.dismiss();
        Toast.makeText(owner.this$0.getBaseContext(), owner.this$0.getString(R.string.CantUpdateCurrentCityRightNow), Toast.LENGTH_SHORT).show();
    }
}
