/*
 * Volley error handler for the account migration request: any error shows a long toast saying the
 * migration could not complete, then finishes the Migration activity.
 */
package app.handlers;

import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.Migration;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class MigrationFailureListener implements Response.ErrorListener {
    public final Migration migration;

    public MigrationFailureListener(Migration migration) {
        this.migration = migration;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(this.migration.getBaseContext(), this.migration.getString(R.string.UnableToCompleteTheAccountMigrationForSomeReason), Toast.LENGTH_LONG).show();
        this.migration.finish();
    }
}
