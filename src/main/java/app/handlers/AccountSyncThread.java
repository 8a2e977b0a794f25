/*
 * Background thread whose only work is to post a TokenUpdateTask onto the activity's UI thread,
 * where the account requests are queued.
 */
package app.handlers;

import com.belvefen.ui.MainActivity;

public class AccountSyncThread extends Thread {

    public final MainActivity activity;

    public AccountSyncThread(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new TokenUpdateTask(AccountSyncThread.this));
    }
}
