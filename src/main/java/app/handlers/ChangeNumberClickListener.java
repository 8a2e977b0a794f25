/*
 * Moves the user from the ChangeNumber screen to VerifyingNewPhoneNumber and finishes
 * ChangeNumber, so pressing Back on the new screen does not return to it.
 */
package app.handlers;

import android.content.Intent;
import android.view.View;

import com.belvefen.ui.ChangeNumber;
import com.belvefen.ui.VerifyingNewPhoneNumber;

public final class ChangeNumberClickListener implements View.OnClickListener {
    public final ChangeNumber activity;

    @Override
    public final void onClick(View view) {
        ChangeNumber changeNumber = this.activity;
        changeNumber.startActivity(new Intent(changeNumber, VerifyingNewPhoneNumber.class));
        changeNumber.finish();
    }

    public ChangeNumberClickListener(ChangeNumber changeNumber) {
        this.activity = changeNumber;
    }
}
