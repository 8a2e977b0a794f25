package app.handlers;

import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.ui.Migration;

public final class MigrationFailureListener implements d.a.b.m.a {
    public final Migration migration;

    public MigrationFailureListener(Migration migration) {
        this.migration = migration;
    }

    @Override // d.a.b.m.a
    public final void a(d.a.b.r error) {
        Toast.makeText(this.migration.getBaseContext(), this.migration.getString(R.string.UnableToCompleteTheAccountMigrationForSomeReason), 1).show();
        this.migration.finish();
    }
}
