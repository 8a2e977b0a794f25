/*
 * Cancel button of the migration screen. It finishes the Migration activity without submitting
 * anything.
 */
package app.handlers;

import android.view.View;

import com.belvefen.ui.Migration;

public final class MigrationCancelListener implements View.OnClickListener {
    
    public final Migration migration;

    
    public MigrationCancelListener(Migration migration) {
        this.migration = migration;
    }

    @Override
    public final void onClick(View view) {
        this.migration.finish();
    }
}
