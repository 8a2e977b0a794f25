/*
 * Continue button of the migration screen. submitMigration runs only when AppUtils reports a
 * network. Otherwise a long toast reports no connection and nothing is submitted, so the user can
 * press again later.
 */
package app.handlers;

import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.Migration;

import app.offers.AppUtils;

public final class MigrationContinueListener implements View.OnClickListener {
    
    public final Migration migration;

    
    public MigrationContinueListener(Migration migration) {
        this.migration = migration;
    }

    @Override
    public final void onClick(View view) {
        if (AppUtils.isNetworkAvailable(this.migration.getBaseContext()))
            this.migration.submitMigration();
        else
            Toast.makeText(
                    this.migration.getBaseContext(), R.string.NoInternetConnection,
                    Toast.LENGTH_LONG).show();
    }
}
