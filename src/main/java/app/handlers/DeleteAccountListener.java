package app.handlers;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.data.OffersProvider;
import com.belvefen.ui.DeleteMyAccount$DeleteButtonListener;
import com.belvefen.ui.MainActivity;
import com.belvefen.ui.Transmitter;
import com.belvefen.utilities.MyApplication;
import com.google.firebase.auth.FirebaseAuth;

import app.db.DatabaseHelper;

/**
 * On "ok", wipes local account data and restarts at MainActivity. Otherwise closes the dialog and
 * reports failure.
 */
public final class DeleteAccountListener implements d.a.b.m.b_2 {

    public final DeleteMyAccount$DeleteButtonListener owner;
    public final c.b.c.g_2 dialog;

    public DeleteAccountListener(DeleteMyAccount$DeleteButtonListener to, c.b.c.g_2 dlg) {
        owner = to;
        dialog = dlg;
    }

    @Override
    public final void a(Object o) {
        String response = (String) o;
        if (response.equals("ok")) {
            // delete db data
            Activity activity = owner.this$0;
            activity.getContentResolver().delete(OffersProvider.offersUri, null, null);
            activity.getContentResolver().delete(OffersProvider.requestsUri, null, null);
            DatabaseHelper.getInstance(activity.getBaseContext()).deleteProfessionalStatus();
            // Read here and passed back under the same key after the clear below, so the token id
            // survives the reset.
            String tokenId = c.o.x.a.m(activity.getBaseContext(), "token_id");

            // clear shared preferences
            activity.getBaseContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().clear().apply();
            MyApplication.instance.reset();

            // run the work cleanup task on the work manager's executor
            c.c0.y.l workManager = c.c0.y.l.c(activity.getBaseContext());
            c.c0.y.t.d_2 cleanupTask = new c.c0.y.t.d_2(workManager);
            ((c.c0.y.t.u.b_2) workManager.d_4).a.execute(cleanupTask);

            // cancel android notifications
            NotificationManager notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();

            // sign out firebase
            FirebaseAuth.getInstance().b();

            i.a.a.c_2.c(activity.getBaseContext());

            // save changed settings
            int USER_ACCOUNT_STATE = 0;
            c.o.x.a.w(activity.getBaseContext(), "user_account_state", USER_ACCOUNT_STATE);
            c.o.x.a.z(activity.getBaseContext(), "token_id", tokenId);

            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.YourAccountHasBeenDeletedSuccessfully), Toast.LENGTH_SHORT).show();
            activity.finish();
            Intent i = new Intent(activity, MainActivity.class);
            // CLEAR_TOP removes activities above an existing MainActivity, and the "EXIT
            // APPLICATION" extra is passed for it to read. Transmitter is started right after.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("EXIT APPLICATION", true);
            activity.startActivity(i);
            activity.startActivity(new Intent(activity, Transmitter.class));
        } else {
            dialog.dismiss();
            Toast.makeText(owner.this$0.getBaseContext(), owner.this$0.getString(R.string.UnableToDeleteYourAccountRightNow), Toast.LENGTH_LONG).show();
        }
    }
}
