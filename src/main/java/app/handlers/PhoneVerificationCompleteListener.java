package app.handlers;

import android.content.Intent;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.ChangeNumberConfirmation;
import com.belvefen.ui.Migration;

public final class PhoneVerificationCompleteListener implements d.j.b.b.m.c_2 {
    public final ChangeNumberConfirmation activity;

    public PhoneVerificationCompleteListener(ChangeNumberConfirmation activity) {
        this.activity = activity;
    }

    @Override
    public final void a(d.j.b.b.m.h_2 task) {
        ChangeNumberConfirmation activity = this.activity;
        if (task.m()) {
            activity.countDownTimer.cancel();
            Intent intent = new Intent(activity, Migration.class);
            intent.putExtra("new_phone_number", activity.newPhoneNumber);
            activity.startActivity(intent);
        } else {
            activity.countDownTimer.cancel();
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.UnableToVerifyYourPhoneNumberRightNow), Toast.LENGTH_LONG).show();
        }
        activity.finish();
    }
}
