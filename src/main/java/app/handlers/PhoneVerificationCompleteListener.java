/*
 * Completion callback for a phone verification task on the change-number screen. Success opens
 * Migration with the new number, failure shows a toast, and the screen closes in both cases.
 */
package app.handlers;

import android.content.Intent;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.ChangeNumberConfirmation;
import com.belvefen.ui.Migration;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class PhoneVerificationCompleteListener implements OnCompleteListener {
    public final ChangeNumberConfirmation activity;

    public PhoneVerificationCompleteListener(ChangeNumberConfirmation activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            // The countdown timer is cancelled on both branches, so it cannot fire after the
            // screen has finished.
            activity.timer.cancel();
            Intent intent = new Intent(activity, Migration.class);
            intent.putExtra("new_phone_number", activity.newPhoneNumber);
            activity.startActivity(intent);
        } else {
            activity.timer.cancel();
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.UnableToVerifyYourPhoneNumberRightNow), Toast.LENGTH_LONG).show();
        }
        activity.finish();
    }
}
