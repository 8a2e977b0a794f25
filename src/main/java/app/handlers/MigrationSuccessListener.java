package app.handlers;

import android.content.ContentValues;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.data.OffersProvider;
import com.belvefen.services.RefreshOffers;
import com.belvefen.ui.Migration;

import java.util.concurrent.TimeUnit;

public final class MigrationSuccessListener implements d.a.b.m.b_2 {
    public final Migration migration;

    public MigrationSuccessListener(Migration migration) {
        this.migration = migration;
    }

    @Override // d.a.b.m.b_2
    public final void a(Object obj) {
        Migration migration = this.migration;
        String response = (String) obj;
        if (response.equals("ok")) {
            // Stored ids and numbers are overwritten first, then offer rows still tagged with the
            // old user id move to the new one.
            c.o.x.a.z(migration.getBaseContext(), "user_id", migration.newUserId);
            c.o.x.a.z(migration.getBaseContext(), "country_iso", migration.countryIso);
            c.o.x.a.z(migration.getBaseContext(), "user_mobile_number", migration.phoneNumber);
            c.o.x.a.z(migration.getBaseContext(), "international_phone_number", migration.newPhoneNumber);
            ContentValues values = new ContentValues();
            values.put("user_id", migration.newUserId);
            migration.getContentResolver().update(OffersProvider.offersUri, values, "user_id=?", new String[]{migration.oldUserId});
            c.c0.y.l workManager = c.c0.y.l.c(migration.getBaseContext());
            c.c0.q refreshJobRequest = (c.c0.q) new c.c0.q.a(RefreshOffers.class, 15L, TimeUnit.MINUTES).a();
            // Replaces any existing "REFRESH_OFFERS" work with a new 15-minute periodic refresh
            // bound to this user.
            workManager.b("REFRESH_OFFERS", c.c0.f_2.REPLACE, refreshJobRequest);
            MediaPlayer successMediaPlayer = MediaPlayer.create(migration.getBaseContext(), R.raw.complete);
            // Stream 3 is AudioManager.STREAM_MUSIC.
            successMediaPlayer.setAudioStreamType(3);
            successMediaPlayer.start();
            // Visibility 8 is GONE and 0 is VISIBLE, so only the success layout remains visible.
            migration.noInternetLayout.setVisibility(8);
            migration.progressLayout.setVisibility(8);
            migration.successLayout.setVisibility(0);
            return;
        }
        Toast.makeText(migration.getBaseContext(), migration.getString(R.string.UnableToCompleteTheAccountMigrationForSomeReason), 1).show();
        migration.finish();
    }
}
