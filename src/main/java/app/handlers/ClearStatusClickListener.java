/*
 * Handles confirmation of clearing saved professional statuses from the dialog. It deletes the
 * rows that are neither current nor always_visible, then reloads the list into the activity and
 * its adapter. The reload happens only when at least one row was actually removed.
 */
package app.handlers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.belvefen.ui.ProfessionalStatus;

import app.jobs.ui.ProfessionalStatusAdapter;

import java.util.List;
import androidx.appcompat.app.AlertDialog;

public final class ClearStatusClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final ProfessionalStatus activity;

    @Override
    public final void onClick(View view) {
        int deleted;
        ProfessionalStatus professionalStatus = this.activity;
        dialog.dismiss();
        SQLiteDatabase writableDatabase = professionalStatus.databaseHelper.getWritableDatabase();
        // The count query uses the same filter as the delete below, so an empty result means there
        // is nothing to remove and the delete is never run.
        Cursor cursor = writableDatabase.rawQuery("SELECT professional_status_id FROM professional_status WHERE is_current = 0 AND always_visible = 0", null);
        int count = cursor.getCount();
        cursor.close();
        if (count == 0) {
            // -1 stands for "nothing to delete", which differs from a delete that ran and removed
            // 0 rows; both keep deleted at or below 0 and skip the reload.
            deleted = -1;
        } else {
            deleted = writableDatabase.delete("professional_status", "always_visible= 0 AND is_current = 0", null);
        }
        if (deleted > 0) {
            // The same fresh list goes into the activity's field and the adapter's field so the
            // two stay in step before notifyDataSetChanged redraws the list.
            List statuses = professionalStatus.loadStatuses();
            professionalStatus.statuses = statuses;
            ProfessionalStatusAdapter professionalStatusAdapter = professionalStatus.statusAdapter;
            professionalStatusAdapter.statuses = statuses;
            professionalStatusAdapter.notifyDataSetChanged();
        }
    }

    public ClearStatusClickListener(ProfessionalStatus professionalStatus, AlertDialog dialog) {
        this.activity = professionalStatus;
        this.dialog = dialog;
    }
}
