/*
 * Volley success listener for saving a professional status on the server. On an "ok" reply it
 * makes the chosen status current in the local database: an existing row when an id was given, or
 * a newly inserted row when the id is -1. It then reloads the list into the activity and its
 * adapter. Whatever the reply, it refreshes the shown status text from the database, plays the
 * completion sound and dismisses the dialog.
 */
package app.handlers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.belvefen.ui.ProfessionalStatus;

import app.db.DatabaseHelper;
import app.jobs.ui.ProfessionalStatusAdapter;

import java.util.List;
import com.android.volley.Response;
import androidx.appcompat.app.AlertDialog;

public final class ProfessionalStatusSaveCallback implements Response.Listener<String> {
    public final AlertDialog dialog;
    public final ProfessionalStatus activity;
    /**
     * -1 means the status is new text with no row yet; any other value is the
     * professional_status_id of an existing row.
     */
    public final int professionalStatusId;
    public final String statusName;

    @Override
    public final void onResponse(String response) {
        ProfessionalStatus professionalStatus = this.activity;
        int statusId = this.professionalStatusId;
        String name = this.statusName;
        if (response.equals("ok")) {
            // Any reply other than "ok" leaves the database untouched; the steps after this block
            // still run.
            if (statusId != -1) {
                DatabaseHelper databaseHelper = professionalStatus.databaseHelper;
                SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("is_current", 1);
                // clearCurrentStatus runs before the update, so the row chosen here is marked
                // current only after the clear has finished.
                databaseHelper.clearCurrentStatus();
                // For an id of 7 the where clause is "professional_status_id = 7", so only that
                // row gets is_current = 1.
                writableDatabase.update("professional_status", contentValues, "professional_status_id = " + statusId, null);
            } else {
                professionalStatus.databaseHelper.clearCurrentStatus();
                // The new status text is inserted only after the clear call has run.
                professionalStatus.databaseHelper.insertProfessionalStatus(name, 1, 0);
            }
            List statuses = professionalStatus.loadStatuses();
            professionalStatus.statuses = statuses;
            ProfessionalStatusAdapter professionalStatusAdapter = professionalStatus.statusAdapter;
            professionalStatusAdapter.statuses = statuses;
            professionalStatusAdapter.notifyDataSetChanged();
        }
        // The text is read back from the database rather than taken from statusName, so a failed
        // save shows the status that is still stored.
        professionalStatus.statusText.setText(professionalStatus.databaseHelper.getCurrentProfessionalStatus());
        professionalStatus.completionSound.start();
        dialog.dismiss();
    }

    public ProfessionalStatusSaveCallback(ProfessionalStatus professionalStatus, int statusId, String name, AlertDialog dialog) {
        this.activity = professionalStatus;
        this.professionalStatusId = statusId;
        this.statusName = name;
        this.dialog = dialog;
    }
}
