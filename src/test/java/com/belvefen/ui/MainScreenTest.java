/*
 * Tests the main screen under Robolectric: its tabs and exit extra, the account check run when it
 * starts, the push token's path to the server, and the offers and requests lists with their ad.
 * Each test signs in through AppHarness and seeds the server with posts. It then starts
 * MainActivity and waits for the background sync counted by awaitWorkRuns before reading views,
 * preferences, provider rows, notifications and badges. The posted field gives each seeded request
 * its own increasing time; settle and count are local helpers for waiting and counting rows.
 */
package com.belvefen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.belvefen.AppHarness;
import com.belvefen.R;
import com.belvefen.data.OffersProvider;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.prefs.PrefsHelper;

/** The main screen (MainActivity), the account check (J13), the push token (J14) and the lists (J15, J16, J19). */
public class MainScreenTest extends AppHarness {
    /**
     * Starts at the current clock and is incremented after each use, so two seeded items never
     * share a posting time.
     */
    private long posted = System.currentTimeMillis();

    @Test
    public void mainScreenShowsItsTabsAndSchedulesTheOfferRefreshOnceTheAccountIsChecked() throws Exception {
        signIn("06123456", "Ada Obame");
        MainActivity main = launch(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.mainTabs);
        assertNotNull(tabs.getTabAt(0).getIcon());
        // Tab 0 carries an icon, and the labelled tabs read Offers and Requests, one line each.
        assertEquals("Offers\nRequests\n", texts(tabs));
        // The pager opens on item 1, not on item 0.
        assertEquals(1, main.pager.getCurrentItem());
        awaitWorkRuns(1);
        // After the run, the REFRESH_OFFERS work is back in ENQUEUED, waiting for its next run.
        idleUntil("the sync done", () -> refreshWork().getState() == WorkInfo.State.ENQUEUED);

        // When started with the EXIT APPLICATION extra, the screen finishes at once.
        assertTrue(launch(MainActivity.class, new Intent(app, MainActivity.class).putExtra("EXIT APPLICATION", true)).isFinishing());
    }

    @Test
    public void loginOnAnotherPhoneWipesThisPhoneAndLeadsToPhoneVerification() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        registerOther();
        // Another user's offer gives the sync one new offer, shown as 1 on the launcher badge.
        offer(OTHER, "3", "1", "Cashier+wanted");
        ComponentName launcher = installBadgeLauncher();
        launch(MainActivity.class);
        awaitWorkRuns(1);
        assertEquals(1, lastBadge(launcher));
        // The server holds the uuid signIn stored. The next post replaces it, as if the account
        // had registered on another phone.
        assertEquals("uuid-06123456", server.user(me).get("uuid"));
        post("registerNewUser.php", "user_id", me, "uuid", "uuid-of-another-phone", "phone_number", "06123456");

        MainActivity main = launch(MainActivity.class);
        // On its next start, the account check sees the other uuid and finishes the screen.
        idleUntil("the account check", main::isFinishing);
        UUIDVerificationMessage message = follow(UUIDVerificationMessage.class);
        assertTrue(texts(message.getWindow().getDecorView()).contains("Your account was opened on another phone."));
        // The wipe sets state 5 and empties the offers and user_id. It keeps uuid and the mobile
        // number for re-verification, cancels the refresh work and clears the badge.
        assertEquals(5, PrefsHelper.getInt(app, "user_account_state"));
        assertEquals(0, count(OffersProvider.offersUri));
        assertEquals("", PrefsHelper.getString(app, "user_id"));
        assertEquals("uuid-06123456", PrefsHelper.getString(app, "uuid"));
        assertEquals("06123456", PrefsHelper.getString(app, "user_mobile_number"));
        assertEquals(WorkInfo.State.CANCELLED, refreshWork().getState());
        assertEquals(0, lastBadge(launcher));
        message.findViewById(R.id.btnNext).performClick();
        follow(VerifyingPhoneNumber.class);
        // Moving on from the message resets user_account_state to 0.
        assertEquals(0, PrefsHelper.getInt(app, "user_account_state"));
    }

    @Test
    public void failedAccountCheckStillSchedulesTheRefreshButOfflineNothingIsAsked() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        offline();
        launch(MainActivity.class);
        // Offline, the screen asks nothing, so no refresh work has been scheduled.
        settle();
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("REFRESH_OFFERS").get().isEmpty());

        // The server no longer knows the account: it answers "error".
        assertEquals("ok", post("deactivate_account.php", "user_id", me));
        online();
        launch(MainActivity.class);
        // Even when the account check fails, the sync still runs once.
        awaitWorkRuns(1);
    }

    @Test
    public void newPushTokenIsKeptAndSentToTheServer() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        // getResult reads the token task's value. The token service start that Robolectric
        // recorded is then delivered by hand.
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        deliver(shadowOf(app).getNextStartedService());
        assertEquals(token, PrefsHelper.getString(app, "token_id"));
        idleUntil("the token on the server", () -> token.equals(server.user(me).get("token_id")));
        // The flag is false once the server holds the token.
        assertFalse(PrefsHelper.getBoolean(app, "update_my_token_id_required"));
    }

    @Test
    public void tokenMadeBeforeRegistrationOrOfflineIsSentAtTheNextMainScreenStart() throws Exception {
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        deliver(shadowOf(app).getNextStartedService());
        // With no account yet, the token is kept locally and flagged to be sent later.
        assertTrue(PrefsHelper.getBoolean(app, "update_my_token_id_required"));
        String me = signIn("06123456", "Ada Obame");
        launch(MainActivity.class);
        idleUntil("the token on the server", () -> token.equals(server.user(me).get("token_id")));
        // The next main screen start sends the flagged token and clears the flag.
        idleUntil("the flag cleared", () -> !PrefsHelper.getBoolean(app, "update_my_token_id_required"));
        timeOut("updateTokenID.php");

        offline();
        // The NEW_TOKEN intent carries token-2. Offline, it is stored and flagged while the server
        // keeps the first token.
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-2"));
        assertEquals("token-2", PrefsHelper.getString(app, "token_id"));
        assertTrue(PrefsHelper.getBoolean(app, "update_my_token_id_required"));
        assertEquals(token, server.user(me).get("token_id"));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void offersListGroupsOtherUsersOffersByCategoryUnderMyOffers() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        registerOther();
        offer(me, "8", "1", "Cook+wanted");
        offer(OTHER, "3", "1", "Cashier+wanted");
        offer(OTHER, "3", "1", "Seller+wanted");
        offer(OTHER, "7", "1", "Driver+wanted");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        awaitWorkRuns(1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The sync posts one notification for the new offers, and resuming the screen clears it.
        assertEquals(1, shadowOf(notifications).size());
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        View offers = screen.get().offersFragment.rootView;
        String shown = texts(offers);
        assertTrue(shown, shown.contains("My offers\nPosted: "));
        // My own offer sits under My offers, and the other user's offers are grouped by category
        // under Recent offers.
        assertTrue(shown, shown.contains("Recent offers\nTransport & logistics\nPosted: ") && shown.contains("\nTrade & sales\nPosted: "));
        assertEquals(0, shadowOf(notifications).size());

        // Viewing a category's offers (PreviewOffer) marks them and asks for a reload.
        ContentValues viewed = new ContentValues();
        viewed.put("is_viewed", 1);
        app.getContentResolver().update(OffersProvider.offersUri, viewed, "job_category_id = 3", null);
        PrefsHelper.putBoolean(app, "reload_offers_list_required", true);
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        shown = texts(offers);
        // Once category 3 is marked viewed, its group moves under Viewed offers, and the other
        // category stays recent.
        assertTrue(shown, shown.contains("Recent offers\nTransport & logistics\nPosted: ") && shown.contains("Viewed offers\nTrade & sales\n"));
    }

    @Test
    public void nativeAdIsShownAsSecondRowAndRemovedWhenClosed() throws Exception {
        signIn("06123456", "Ada Obame");
        View offers = launch(MainActivity.class).offersFragment.rootView;
        // The ad fills the second row, right after the My offers header with its add prompt.
        idleUntil("the ad", () -> texts(offers).contains("My offers\nTap to add a job offer\nSample ad\n"));
        ((TextView) offers.findViewById(R.id.btnAdCallToAction)).performClick();
        idleUntil("the ad closed", () -> !texts(offers).contains("Sample ad"));

        // The next ad comes a minute later at the earliest, and never offline.
        View again = launch(MainActivity.class).offersFragment.rootView;
        PrefsHelper.putLong(app, "profile_visibility", 0);
        offline();
        View offline = launch(MainActivity.class).offersFragment.rootView;
        settle();
        // Neither later screen shows an ad: one comes too soon after the closed ad, and the other
        // is offline.
        assertFalse(texts(again).contains("Sample ad"));
        assertFalse(texts(offline).contains("Sample ad"));
    }

    @Test
    public void requestsListShowsOtherUsersRequestsWithTipsAndNewsAndTheCity() throws Exception {
        signIn("06123456", "Ada Obame");
        registerOther();
        // posted++ stamps the request with the current value and moves the field on.
        post("createRequest.php", "user_id", OTHER, "job_title_id", "4", "lang", "en",
                "request_description", "Web+developer", "posted_date_time", String.valueOf(posted++));
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        awaitWorkRuns(1);
        // Back on the screen after the sync, the requests tab is opened.
        screen.pause().resume();
        // Item 2 of the pager is the requests tab.
        screen.get().pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View requests = screen.get().requestsFragment.rootView;
        String shown = texts(requests);
        // The list starts with the add button's plus sign and the My requests header, and ends
        // with the city row.
        assertTrue(shown, shown.startsWith("+\nMy requests\nTap to add a job request\nTips and news\n"));
        assertTrue(shown, shown.contains("Recent job requests\nIT & telecoms\nPosted: "));
        assertTrue(shown, shown.endsWith("Change my city\n"));
        // After the sync, new_requests_known_count holds 4.
        assertEquals(4, PrefsHelper.getInt(app, "new_requests_known_count"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the device has been up a while
        requests.findViewById(R.id.tvCurrentCity).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProfileTab.class.getName(), next.getComponent().getClassName());
        // Tapping the city row opens ProfileTab with selected_tab set to 3.
        assertEquals(3, next.getIntExtra("selected_tab", 0));
    }

    // ---------------------------------------------------------------- helpers

    /** Lets a started background step (thread, network answer) reach the main looper. */
    private static void settle() throws InterruptedException {
        // A fixed 300 ms sleep gives background threads time, then the main looper runs what they
        // posted. Work that takes longer is not waited for.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count(android.net.Uri uri) {
        // Counts every row the URI returns, with no projection or selection.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }
}
