/*
 * Reports a tapped professional status to the adapter's callback as the pair
 * PROFESSIONAL_STATUS_ID and the status id as text, for example id 7 becomes "7".
 */
package app.jobs.ui;

import android.view.View;

import app.res.model.ProfessionalStatusItem;

public final class ProfessionalStatusClickListener implements View.OnClickListener {
    public final ProfessionalStatusAdapter adapter;
    public final ProfessionalStatusItem status;

    public ProfessionalStatusClickListener(ProfessionalStatusAdapter adapter, ProfessionalStatusItem status) {
        this.adapter = adapter;
        this.status = status;
    }

    @Override
    public final void onClick(View v) {
        String statusId = String.valueOf(status.id);
        // A status of any type other than 0 ignores the tap.
        if (status.type == 0) {
            adapter.callback.onPair("PROFESSIONAL_STATUS_ID", statusId);
        }
    }
}
