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
import android.content.IntentFilter;
import android.database.Cursor;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.belvefen.AppHarness;
import com.belvefen.data.OffersProvider;
import com.belvefen.services.MyFirebaseMessagingService;
import com.belvefen.services.RefreshOffers;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import app.prefs.PrefsHelper;

/** The download sync (J47), its notification (J48) and the app-icon badge (J49). */
public class SyncTest extends AppHarness {
    private static final String OTHER = "24107654321";
    private long posted = System.currentTimeMillis();

    @Test
    public void newOfferPushSchedulesTheSyncWhichStoresOffersRequestsAndNews() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        registerOther();
        String cashier = offer(OTHER, "3", "1", "Cashier+wanted");
        offer(OTHER, "3", "25", "Cashier+in+Port-Gentil");
        String cook = offer(me, "8", "1", "Cook+wanted");
        String driver = offer(OTHER, "7", "1", "Driver+wanted");
        request(OTHER, "4", "Web+developer+looking+for+work");
        // A request made here while offline, not yet sent (CreateJobRequestNew's row).
        ContentValues unsent = new ContentValues();
        unsent.put("request_id", 0);
        unsent.put("user_id", me);
        unsent.put("full_name", "Ada Obame");
        unsent.put("profile_photo", "");
        unsent.put("job_category_name", "Hotels & catering");
        unsent.put("description", "Cook looking for work");
        unsent.put("status", 0);
        app.getContentResolver().insert(OffersProvider.requestsUri, unsent);

        push("NEW_OFFER_AVAILABLE");
        assertEquals(ListenableWorker.Result.success(), runRefresh());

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
        app.getContentResolver().update(OffersProvider.offersUri, viewed, "offer_id = ?", new String[]{cashier});
        assertEquals("ok", post("deleteOffer.php", "user_id", OTHER, "offer_id", driver));
        String cleaner = offer(OTHER, "9", "1", "Cleaner+wanted");
        assertEquals(ListenableWorker.Result.success(), runRefresh());
        assertTrue(post("updateMyOffersViews.php", "user_id", OTHER).contains("\"job_id\":\"" + cashier + "\",\"views_count\":\"1\""));
        assertEquals(List.of(cashier + " 1", cook + " 0", cleaner + " 0"), rows(OffersProvider.offersUri, "offer_id", "is_sync"));
    }

    @Test
    public void otherPushesScheduleNothingAndFailedSyncsKeepLocalData() throws Exception {
        push("SOMETHING_ELSE");
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("REFRESH_OFFERS").get().isEmpty());

        // No account yet: nothing is asked.
        push("NEW_OFFER_AVAILABLE");
        assertEquals(ListenableWorker.Result.success(), runRefresh());
        // The server does not know this account: it answers "error" and nothing is stored.
        signIn("06123456", "Ada Obame");
        registerOther();
        offer(OTHER, "3", "1", "Cashier+wanted");
        post("deactivate_account.php", "user_id", "24106123456");
        assertEquals(ListenableWorker.Result.success(), runRefresh());
        assertEquals(0, rows(OffersProvider.offersUri, "offer_id").size());
        // The server cannot be reached: the work is retried later.
        System.setProperty(PrefsHelper.BACKEND_PROPERTY, "http://127.0.0.1:9");
        assertEquals(ListenableWorker.Result.retry(), runRefresh());
    }

    @Test
    public void newOffersAreNotifiedAndTheNotificationOpensTheMainScreen() throws Exception {
        signIn("06123456", "Ada Obame");
        registerOther();
        offer(OTHER, "3", "1", "Cashier+wanted");
        push("NEW_OFFER_AVAILABLE");
        runRefresh();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification one = shadowOf(manager).getNotification(0);
        assertEquals("Trade & sales", shadowOf(one).getContentTitle());
        assertEquals("Cashier wanted", shadowOf(one).getContentText());
        Intent open = shadowOf(one.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        offer(OTHER, "3", "1", "Seller+wanted");
        runRefresh();
        Notification two = shadowOf(manager).getNotification(0);
        assertEquals("Trade & sales", shadowOf(two).getContentTitle());
        assertEquals("2 new offers", shadowOf(two).getContentText());

        offer(OTHER, "7", "1", "Driver+wanted");
        runRefresh();
        Notification three = shadowOf(manager).getNotification(0);
        assertEquals("New job offers", shadowOf(three).getContentTitle());
        assertEquals("3 new offers in 2 categories", shadowOf(three).getContentText());
        assertEquals(3, three.number);
    }

    @Test
    public void appIconBadgeCountsUnreadOffers() throws Exception {
        ComponentName launcher = new ComponentName("fr.neamar.kiss", "fr.neamar.kiss.Badges");
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher,
                new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        String me = signIn("06123456", "Ada Obame");
        registerOther();
        offer(OTHER, "3", "1", "Cashier+wanted");
        offer(OTHER, "7", "1", "Driver+wanted");
        offer(me, "8", "1", "Cook+wanted");
        push("NEW_OFFER_AVAILABLE");
        runRefresh();
        assertEquals(2, lastBadge());
    }

    // ---------------------------------------------------------------- helpers

    private void registerOther() throws Exception {
        assertEquals("new_user", post("registerNewUser.php", "user_id", OTHER, "token_id", "", "uuid", "uuid-other",
                "profile_photo", "", "country_id", "GA", "phone_number", "07654321", "full_name", "Paul+Mba",
                "professional_status", "Manager", "city_id", "1"));
    }

    /** An offer posted by that user in that category and city; returns its server id. */
    private String offer(String userId, String category, String city, String description) throws Exception {
        return post("createOffer.php", "user_id", userId, "job_category_id", category, "city_id", city, "lang", "en",
                "job_description", description, "gender", "MF", "posted_date_time", String.valueOf(posted++));
    }

    private String request(String userId, String category, String description) throws Exception {
        return post("createRequest.php", "user_id", userId, "job_title_id", category, "lang", "en",
                "request_description", description, "posted_date_time", String.valueOf(posted++));
    }

    /** A push as FCM delivers it to the app's messaging service. */
    private void push(String message) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", message);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    /** Runs the scheduled REFRESH_OFFERS work once, as WorkManager would, on a worker thread. */
    private ListenableWorker.Result runRefresh() throws Exception {
        WorkInfo work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("REFRESH_OFFERS").get().get(0);
        assertTrue(work.getTags().contains(RefreshOffers.class.getName()));
        WorkerParameters parameters = new WorkerParameters(work.getId(), Data.EMPTY, work.getTags(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null,
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        Worker worker = (Worker) WorkerFactory.getDefaultWorkerFactory()
                .createWorkerWithDefaultFallback(app, RefreshOffers.class.getName(), parameters);
        FutureTask<ListenableWorker.Result> run = new FutureTask<>(worker::doWork);
        new Thread(run).start();
        idleUntil("the sync", run::isDone);
        return run.get();
    }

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

    private int lastBadge() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(i).getAction())) {
                return sent.get(i).getIntExtra("badge_count", -1);
            }
        }
        return -1;
    }
}
