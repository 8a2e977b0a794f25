/*
 * Handles the account migration server reply, where only the exact body "ok" counts as success. On
 * success it stores the new user id, country and both phone numbers in preferences and moves local
 * offers and requests from the old user id to the new one. It then reschedules the periodic offer
 * refresh, plays a completion sound and shows the success layout. Any other body shows the same
 * failure toast as the error path and finishes the activity.
 */
package app.handlers;

import android.content.ContentValues;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.belvefen.R;
import com.belvefen.data.OffersProvider;
import com.belvefen.services.RefreshOffers;
import com.belvefen.ui.Migration;

import java.util.concurrent.TimeUnit;
import com.android.volley.Response;
import app.prefs.PrefsHelper;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

public final class MigrationSuccessListener implements Response.Listener<String> {
    public final Migration migration;

    public MigrationSuccessListener(Migration migration) {
        this.migration = migration;
    }

    @Override
    public final void onResponse(String response) {
        // The comparison is exact and case-sensitive, so "OK" or a body with trailing whitespace
        // counts as failure.
        if (response.equals("ok")) {
            PrefsHelper.putString(migration.getBaseContext(), "user_id", migration.newUserId);
            PrefsHelper.putString(migration.getBaseContext(), "country_iso", migration.countryIso);
            PrefsHelper.putString(migration.getBaseContext(), "user_mobile_number", migration.phoneNumber);
            PrefsHelper.putString(migration.getBaseContext(), "international_phone_number", migration.newPhoneNumber);
            ContentValues values = new ContentValues();
            values.put("user_id", migration.newUserId);
            // Rewrites user_id on every row that still holds the old id, so locally saved offers
            // and requests stay attached to the account after the id changes.
            migration.getContentResolver().update(OffersProvider.offersUri, values, "user_id=?", new String[]{migration.oldUserId});
            migration.getContentResolver().update(OffersProvider.requestsUri, values, "user_id=?", new String[]{migration.oldUserId});
            WorkManager workManager = WorkManager.getInstance(migration.getBaseContext());
            PeriodicWorkRequest refreshJobRequest = new PeriodicWorkRequest.Builder(RefreshOffers.class, 15L, TimeUnit.MINUTES).build();
            // REPLACE cancels any existing REFRESH_OFFERS work and enqueues this one, so repeated
            // migrations leave a single job with a 15-minute period, the WorkManager minimum.
            workManager.enqueueUniquePeriodicWork("REFRESH_OFFERS", ExistingPeriodicWorkPolicy.REPLACE, refreshJobRequest);
            MediaPlayer successMediaPlayer = MediaPlayer.create(migration.getBaseContext(), R.raw.complete);
            successMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The player releases itself when playback completes, so no reference has to be kept.
            successMediaPlayer.setOnCompletionListener(MediaPlayer::release);
            successMediaPlayer.start();
            // Only the success layout remains visible.
            migration.noInternetLayout.setVisibility(View.GONE);
            migration.progressLayout.setVisibility(View.GONE);
            migration.successLayout.setVisibility(View.VISIBLE);
            return;
        }
        Toast.makeText(migration.getBaseContext(), migration.getString(R.string.UnableToCompleteTheAccountMigrationForSomeReason), Toast.LENGTH_LONG).show();
        migration.finish();
    }
}
