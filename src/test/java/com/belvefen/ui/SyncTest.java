/*
 * Drives the offer download sync from a push message to what ends up on the device. Each test
 * first creates accounts, offers and requests on the server with form posts. It then delivers a
 * push and waits until the given number of work runs have finished. Finally it reads back the
 * provider tables, the preferences, the posted notification and the launcher badge. awaitWorkRuns
 * takes a running total, so each later push in a test waits for the next count.
 */
package com.belvefen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.belvefen.AppHarness;
import com.belvefen.data.OffersProvider;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefsHelper;

/** The download sync (J47), its notification (J48) and the app-icon badge (J49). */
public class SyncTest extends AppHarness {
    /**
     * Time stamp sent as posted_date_time; request() uses it and then adds one, so successive
     * requests get distinct, increasing values.
     */
    private long posted = System.currentTimeMillis();

    @Test
    public void newOfferPushSchedulesTheSyncWhichStoresOffersRequestsAndNews() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        registerOther();
        String cashier = offer(OTHER, "3", "1", "Cashier+wanted");
        // Posted in city 25 only to prove the filter: it is missing from the stored offers below,
        // while the city 1 offers are kept.
        offer(OTHER, "3", "25", "Cashier+in+Port-Gentil");
        // The user's own offer is stored as well, as the cook row below shows.
        String cook = offer(me, "8", "1", "Cook+wanted");
        String driver = offer(OTHER, "7", "1", "Driver+wanted");
        request(OTHER, "4", "Web+developer+looking+for+work");
        // A user of Port-Gentil (city 25): requests are selected by the city this device sends.
        assertEquals("new_user", post("registerNewUser.php", "user_id", "24107000025", "uuid", "uuid-pog", "country_id", "GA",
                "phone_number", "07000025", "full_name", "Eve+Nze", "professional_status", "Nurse", "city_id", "25"));
        request("24107000025", "4", "Nurse+in+Port-Gentil");
        // A request made here while offline, not yet sent (CreateJobRequestNew's row).
        ContentValues unsent = new ContentValues();
        // A request_id of 0 and a status of 0 are what this local row carries; the expected
        // requests below keep it, so the sync leaves such a row in place.
        unsent.put("request_id", 0);
        unsent.put("user_id", me);
        unsent.put("full_name", "Ada Obame");
        unsent.put("profile_photo", "");
        unsent.put("job_category_name", "Hotels & catering");
        unsent.put("description", "Cook looking for work");
        unsent.put("status", 0);
        app.getContentResolver().insert(OffersProvider.requestsUri, unsent);

        push("NEW_OFFER_AVAILABLE");
        awaitWorkRuns(1);

        // Descriptions arrive with '+' decoded to spaces and category ids turned into names (3, 8
        // and 7 become Trade & sales, Hotels & catering and Transport & logistics); every new
        // offer starts with is_sync 0.
        assertEquals(List.of(cashier + " Cashier wanted Trade & sales 0", cook + " Cook wanted Hotels & catering 0",
                        driver + " Driver wanted Transport & logistics 0"),
                rows(OffersProvider.offersUri, "offer_id", "description", "job_category_name", "is_sync"));
        assertEquals(List.of("0 Cook looking for work Hotels & catering", "1 Web developer looking for work IT & telecoms"),
                rows(OffersProvider.requestsUri, "request_id", "description", "job_category_name"));
        assertEquals(3, rows(OffersProvider.newsUri, "news_id").size());
        assertTrue(PrefsHelper.getBoolean(app, "reload_offers_list_required"));

        // A view made here is reported at the next sync; an offer gone from the server goes here too.
        ContentValues viewed = new ContentValues();
        viewed.put("is_viewed", 1);
        // Marks the cashier offer viewed on the device only; the second sync must send this view
        // to the server.
        app.getContentResolver().update(OffersProvider.offersUri, viewed, "offer_id = ?", new String[]{cashier});
        assertEquals("ok", post("deleteOffer.php", "user_id", OTHER, "offer_id", driver));
        String cleaner = offer(OTHER, "9", "1", "Cleaner+wanted");
        push("NEW_OFFER_AVAILABLE");
        awaitWorkRuns(2);
        assertTrue(post("updateMyOffersViews.php", "user_id", OTHER).contains("\"job_id\":\"" + cashier + "\",\"views_count\":\"1\""));
        // After the second sync the reported offer has is_sync 1, the driver offer is gone from
        // the device and the new cleaner offer is added with is_sync 0.
        assertEquals(List.of(cashier + " 1", cook + " 0", cleaner + " 0"), rows(OffersProvider.offersUri, "offer_id", "is_sync"));
    }

    @Test
    public void otherPushesScheduleNothingAndFailedSyncsKeepLocalData() throws Exception {
        push("SOMETHING_ELSE");
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("REFRESH_OFFERS").get().isEmpty());

        // No account yet: nothing is asked.
        push("NEW_OFFER_AVAILABLE");
        awaitWorkRuns(1);
        assertEquals(WorkInfo.State.ENQUEUED, refreshWork().getState());
        // The server does not know this account: it answers "error" and nothing is stored.
        signIn("06123456", "Ada Obame");
        registerOther();
        offer(OTHER, "3", "1", "Cashier+wanted");
        post("deactivate_account.php", "user_id", "24106123456");
        push("NEW_OFFER_AVAILABLE");
        awaitWorkRuns(2);
        assertEquals(0, rows(OffersProvider.offersUri, "offer_id").size());
        // The server cannot be reached: the work is retried later.
        System.setProperty(PrefsHelper.BACKEND_PROPERTY, "http://127.0.0.1:9");
        push("NEW_OFFER_AVAILABLE");
        awaitWorkRuns(3);
        // runAttemptCount rises only when WorkManager runs the same work again, so reaching 1
        // shows that the failed run ended in a retry.
        idleUntil("the retry", () -> refreshWork().getRunAttemptCount() == 1);
    }

    @Test
    public void newOffersAreNotifiedAndTheNotificationOpensTheMainScreen() throws Exception {
        signIn("06123456", "Ada Obame");
        registerOther();
        offer(OTHER, "3", "1", "Cashier+wanted");
        push("NEW_OFFER_AVAILABLE");
        awaitWorkRuns(1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every sync posts under id 0 and replaces the earlier notification, which is why id 0 is
        // read after each run.
        Notification one = shadowOf(manager).getNotification(0);
        assertEquals("Trade & sales", shadowOf(one).getContentTitle());
        assertEquals("Cashier wanted", shadowOf(one).getContentText());
        Intent open = shadowOf(one.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        offer(OTHER, "3", "1", "Seller+wanted");
        push("NEW_OFFER_AVAILABLE");
        awaitWorkRuns(2);
        Notification two = shadowOf(manager).getNotification(0);
        assertEquals("Trade & sales", shadowOf(two).getContentTitle());
        // The count is 2, not 1, so the text also counts the offer from the first sync.
        assertEquals("2 new offers", shadowOf(two).getContentText());

        offer(OTHER, "7", "1", "Driver+wanted");
        push("NEW_OFFER_AVAILABLE");
        awaitWorkRuns(3);
        Notification three = shadowOf(manager).getNotification(0);
        assertEquals("New job offers", shadowOf(three).getContentTitle());
        // The third offer, in category 7, spreads the new offers over two categories; that gives
        // the generic title, a text with both numbers, and number set to the total of 3.
        assertEquals("3 new offers in 2 categories", shadowOf(three).getContentText());
        assertEquals(3, three.number);
    }

    @Test
    public void appIconBadgeCountsUnreadOffers() throws Exception {
        ComponentName launcher = installBadgeLauncher();
        String me = signIn("06123456", "Ada Obame");
        registerOther();
        offer(OTHER, "3", "1", "Cashier+wanted");
        offer(OTHER, "7", "1", "Driver+wanted");
        offer(me, "8", "1", "Cook+wanted");
        push("NEW_OFFER_AVAILABLE");
        awaitWorkRuns(1);
        // Three offers are stored, but the badge shows 2 because the user's own cook offer is not
        // counted as unread.
        assertEquals(2, lastBadge(launcher));
    }

    // ---------------------------------------------------------------- helpers

    private String request(String userId, String category, String description) throws Exception {
        return post("createRequest.php", "user_id", userId, "job_title_id", category, "lang", "en",
                "request_description", description, "posted_date_time", String.valueOf(posted++));
    }

    /**
     * Returns one string per row, sorted by rowid so rows come in insertion order, with the column
     * values joined by single spaces; a null value shows as the text null, as StringBuilder
     * appends it.
     */
    private List<String> rows(android.net.Uri uri, String... columns) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = app.getContentResolver().query(uri, columns, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < columns.length; i++) row.append(i == 0 ? "" : " ").append(cursor.getString(i));
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
