/*
 * Handles the account deactivation reply. On "ok" it wipes local state: the offers and requests
 * provider tables, the professional statuses, the "MyPref" preferences, the application state, all
 * queued work, notifications, the sign-in and the launcher badge. It then stores an account state
 * of 0 and the previous token id, finishes the screen and opens MainActivity and then Transmitter.
 * Any other reply dismisses the wait dialog and shows a failure toast with everything left as it
 * was.
 */
package app.handlers;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.data.OffersProvider;
import com.belvefen.ui.DeleteMyAccount;
import com.belvefen.ui.MainActivity;
import com.belvefen.ui.Transmitter;
import com.belvefen.utilities.MyApplication;
import com.google.firebase.auth.FirebaseAuth;

import app.db.DatabaseHelper;
import com.android.volley.Response;
import app.prefs.PrefsHelper;
import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkManager;
import me.leolin.shortcutbadger.ShortcutBadger;

public final class DeleteAccountListener implements Response.Listener<String> {

    public final DeleteMyAccount.DeleteButtonListener owner;
    public final AlertDialog dialog;

    public DeleteAccountListener(DeleteMyAccount.DeleteButtonListener buttonListener, AlertDialog progressDialog) {
        owner = buttonListener;
        dialog = progressDialog;
    }

    @Override
    public final void onResponse(String response) {
        if (response.equals("ok")) {
            // delete db data
            Activity activity = owner.activity;
            activity.getContentResolver().delete(OffersProvider.offersUri, null, null);
            activity.getContentResolver().delete(OffersProvider.requestsUri, null, null);
            DatabaseHelper.getInstance(activity.getBaseContext()).deleteProfessionalStatus();
            // Read before the preferences file is cleared, so the token id can be written back
            // afterwards, once the clear has run.
            String tokenId = PrefsHelper.getString(activity.getBaseContext(), "token_id");

            // clear shared preferences
            activity.getBaseContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().clear().apply();
            // Resets the application object, whose state is held apart from the preferences and
            // the database.
            MyApplication.instance.reset();

            // run the work cleanup task on the work manager's executor
            WorkManager.getInstance(activity.getBaseContext()).cancelAllWork();

            // cancel android notifications
            NotificationManager notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();

            // sign out firebase
            FirebaseAuth.getInstance().signOut();

            ShortcutBadger.removeCount(activity.getBaseContext());

            // save changed settings
            int USER_ACCOUNT_STATE = 0;
            // Written after the clear, so that these two keys are the only values put back by this
            // method.
            PrefsHelper.putInt(activity.getBaseContext(), "user_account_state", USER_ACCOUNT_STATE);
            PrefsHelper.putString(activity.getBaseContext(), "token_id", tokenId);

            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.YourAccountHasBeenDeletedSuccessfully), Toast.LENGTH_SHORT).show();
            activity.finish();
            Intent i = new Intent(activity, MainActivity.class);
            // CLEAR_TOP removes any activities above an existing MainActivity in the task. The
            // "EXIT APPLICATION" extra is for MainActivity to read.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("EXIT APPLICATION", true);
            activity.startActivity(i);
            // Started right after MainActivity, so Transmitter ends up on top of it.
            activity.startActivity(new Intent(activity, Transmitter.class));
        } else {
            // Only the wait dialog is closed; local data, preferences and the sign-in are left
            // untouched.
            dialog.dismiss();
            Toast.makeText(owner.activity.getBaseContext(), owner.activity.getString(R.string.UnableToDeleteYourAccountRightNow), Toast.LENGTH_LONG).show();
        }
    }
}
