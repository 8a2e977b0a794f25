/*
 * Opens an EditProfessionalStatusDialog that is prefilled with the status currently shown on the
 * ProfessionalStatus screen. The dialog reports back through the activity's statusListener.
 */
package app.handlers;

import android.os.Bundle;
import android.view.View;

import com.belvefen.ui.ProfessionalStatus;

import app.profile.edit.EditProfessionalStatusDialog;

public final class EditStatusClickListener implements View.OnClickListener {
    public final ProfessionalStatus activity;

    @Override
    public final void onClick(View view) {
        ProfessionalStatus professionalStatus = this.activity;
        // The dialog is kept in the activity's pendingUpdate field, so the activity can reach it
        // after this click handler returns.
        professionalStatus.pendingUpdate = new EditProfessionalStatusDialog(professionalStatus.statusListener);
        Bundle bundle = new Bundle();
        // The shown text is trimmed and passed under the key "professional_status", which is where
        // the dialog reads its starting value.
        bundle.putString("professional_status", professionalStatus.statusText.getText().toString().trim());
        professionalStatus.pendingUpdate.setArguments(bundle);
        professionalStatus.pendingUpdate.show(professionalStatus.getSupportFragmentManager(), "EditProfessionalStatusDialog");
    }

    public EditStatusClickListener(ProfessionalStatus professionalStatus) {
        this.activity = professionalStatus;
    }
}
