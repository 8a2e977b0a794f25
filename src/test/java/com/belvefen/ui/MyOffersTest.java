/*
 * Drives the job-offer screens under Robolectric against the backend that AppHarness provides.
 * Each test signs in and seeds the backend with post calls and the local offers table through
 * OffersProvider.offersUri. It then launches the wizard or the MyOffers list and acts through
 * simulated taps, holds and refresh calls. Results are read back from toasts, the list's text, the
 * stored rows and backend answers. Gestures are faked by dispatching MotionEvents and advancing
 * the main looper's clock, because no real drawing or animation runs. A class-wide system property
 * keeps new offers in review, so statuses change only where a test sets them.
 */
package com.belvefen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvefen.AppHarness;
import com.belvefen.R;
import com.belvefen.data.OffersProvider;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.views.HoldProgressView;
import app.profile.ContactInfoFragment;
import app.profile.OfferDescriptionFragment;
import app.profile.SelectAgeFragment;
import app.profile.edit.OfferContactsDialog;

/** J26-J29: create, publish, list and delete my job offers. */
public class MyOffersTest extends AppHarness {

    // New offers stay "in review" on the backend until a test sets their status
    @BeforeClass
    public static void offersStayInReview() {
        // Set once before every test of the class; the value is in milliseconds by the property's
        // name, far longer than any test runs.
        System.setProperty("backend.reviewMillis", "3600000");
    }

    @AfterClass
    public static void defaultReview() {
        // Cleared after the class so the setting does not carry over to other test classes in the
        // same JVM.
        System.clearProperty("backend.reviewMillis");
    }

    @Test
    public void wizardStoresTheOfferAndOpensMyOffers() throws Exception {
        // The returned user id is later compared with the user_id the wizard stores.
        String me = signIn("06123456", "Ada Obame");
        CreateJobOfferNew wizard = launch(CreateJobOfferNew.class);
        // Leaves the pager on the contact page, position 5, with city, category, gender and age
        // range chosen.
        toContactPage(wizard);

        ContactInfoFragment contacts = (ContactInfoFragment) page(wizard);
        // The phone from sign-in is prefilled, shown with the 241 prefix.
        assertTrue(texts(contacts.rootView).contains("+24106123456"));
        editContact(wizard, contacts, R.id.AddressLayout, "EditAddressDialog", "Carrefour Leon Mba, Libreville");
        tap(wizard.nextButton);
        ((OfferDescriptionFragment) page(wizard)).descriptionEditText.setText("Cashier wanted, weekdays 8-16");
        // The description is long enough here, so Next moves on to the share page.
        tap(wizard.nextButton);
        assertEquals(7, wizard.pager.getCurrentItem());
        // Sharing finishes the wizard and writes one local row before anything is sent.
        tap(page(wizard).getView().findViewById(R.id.btnShareJobOffer));

        assertTrue(wizard.isFinishing());
        ContentValues offer = offers().get(0);
        // offer_id "0" with status "0" marks a row that is not yet published; publishing happens
        // when MyOffers opens, as the next test checks.
        assertEquals("0", offer.getAsString("offer_id"));
        assertEquals("0", offer.getAsString("status"));
        assertEquals(me, offer.getAsString("user_id"));
        assertEquals("1", offer.getAsString("city_id"));
        // Category 3 is "Trade & sales" and gender "F" comes from the female choice in
        // toContactPage.
        assertEquals("3", offer.getAsString("job_category_id"));
        assertEquals("F", offer.getAsString("gender"));
        // 20 and 45 are the thumb positions dragged on the age bar.
        assertEquals("20", offer.getAsString("min_age"));
        assertEquals("45", offer.getAsString("max_age"));
        assertEquals("Carrefour Leon Mba, Libreville", offer.getAsString("address"));
        assertEquals("06123456", offer.getAsString("phone"));
        assertEquals("Cashier wanted, weekdays 8-16", offer.getAsString("description"));

        // The screen the wizard opened as it finished.
        MyOffers screen = follow(MyOffers.class);
        // The list fills asynchronously, so the test polls while the looper runs until the row
        // text appears.
        idleUntil("the new offer listed", () -> texts(screen.recyclerView).contains("Cashier wanted, weekdays 8-16"));
    }

    @Test
    public void openingMyOffersPublishesUnsentOffers() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        // An unsent row: offer_id 0 and status 0.
        storeOffer(0, 0, "Driver for deliveries in Owendo", "1700000000000");

        MyOffers screen = launch(MyOffers.class);
        // Publishing replaces the local offer_id 0 with the id the backend assigned.
        idleUntil("the offer published", () -> !offers().get(0).getAsString("offer_id").equals("0"));
        ContentValues offer = offers().get(0);
        assertEquals("1", offer.getAsString("status"));
        // The backend's own views answer lists the new id with status 1, proving the offer reached
        // it.
        assertTrue(post("updateMyOffersViews.php", "user_id", me).contains("{\"id\":\"" + offer.getAsString("offer_id") + "\",\"status\":\"1\"}"));
        // Status 1 is rendered as "In review".
        idleUntil("its status shown", () -> texts(screen.recyclerView).contains("In review"));
    }

    @Test
    public void listShowsStatusAndViewsRefreshedBySwipeAndDatabase() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        // Already on the backend and stored locally with status 1.
        long id = publishedOffer(me, "Cook for a restaurant in Louis");
        // One view from another registered account.
        post("addOfferViews.php", "offer_id", String.valueOf(id), "user_id", otherUser("07111111"));
        // Status 2 is shown as "Active".
        server.setOfferStatus(id, 2);

        MyOffers screen = launch(MyOffers.class);
        // Status and view count share one row text, joined by a newline; a single view is written
        // "1 view".
        idleUntil("status and views", () -> texts(screen.recyclerView).contains("Active\n1 view"));

        post("addOfferViews.php", "offer_id", String.valueOf(id), "user_id", otherUser("07222222"));
        // Status 3 is shown as "Rejected".
        server.setOfferStatus(id, 3);
        swipeDown(screen.refreshLayout);
        idleUntil("refreshed by swipe", () -> texts(screen.recyclerView).contains("Rejected\n2 views"));
        // A successful refresh turns the spinner off.
        assertFalse(screen.refreshLayout.isRefreshing());
        // The refreshed count is also written into the local row, not only shown.
        assertEquals("2", offers().get(0).getAsString("views_count"));
        // The spinner is turned on by hand so the timeout path can be seen turning it off.
        screen.refreshLayout.setRefreshing(true);
        // A timed-out request must still stop the spinner.
        timeOut("updateMyOffersViews.php");
        assertFalse(screen.refreshLayout.isRefreshing());

        // a change made elsewhere in the database (the background sync) shows at once
        ContentValues values = new ContentValues();
        values.put("views_count", 5);
        // Written straight through the provider, not through the screen: the list must follow the
        // database change by itself.
        app.getContentResolver().update(OffersProvider.offersUri, values, "offer_id=?", new String[]{String.valueOf(id)});
        idleUntil("refreshed by the observer", () -> texts(screen.recyclerView).contains("5 views"));
    }

    @Test
    public void holdingDeleteRemovesTheOffer() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        long id = publishedOffer(me, "Cook for a restaurant in Louis");
        MyOffers screen = launch(MyOffers.class);
        // Waits for the row whose text contains the description.
        View row = row(screen.recyclerView, "Cook for a restaurant");

        // 1600 ms is long enough for the hold progress to complete; deleteNeedsAFullHold shows
        // that 1000 ms is not.
        hold(row.findViewById(R.id.lytDelete), 1600);
        idleUntil("deleted", () -> app.getString(R.string.JobOfferDeleted).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, screen.adapter.getItemCount());
        assertTrue(offers().isEmpty());
        // The offer is gone from the backend as well: adding a view to its id now answers "error".
        assertEquals("error", post("addOfferViews.php", "offer_id", String.valueOf(id), "user_id", otherUser("07111111")));
    }

    // --- rules and error paths

    @Test
    public void wizardRefusesAnOfferWithoutAddressContactOrDescription() throws Exception {
        signIn("06123456", "Ada Obame");
        CreateJobOfferNew wizard = launch(CreateJobOfferNew.class);
        toContactPage(wizard);
        ContactInfoFragment contacts = (ContactInfoFragment) page(wizard);

        // With no address yet, Next only shows a toast and stays on the page.
        tap(wizard.nextButton);
        assertEquals(app.getString(R.string.PleaseAddJobAddress), ShadowToast.getTextOfLatestToast());
        // "Rue" is too short, so the dialog stays open and shows its error.
        OfferContactsDialog dialog = editContact(wizard, contacts, R.id.AddressLayout, "EditAddressDialog", "Rue");
        assertTrue(texts(dialog.getView()).contains(app.getString(R.string.AddressTooShort)));
        // A longer address is accepted by the same dialog.
        dialog.inputField.setText("Rue Ange Mba");
        tap(dialog.getView().findViewById(R.id.btn_positive));
        // After this tap no contact is left, as the next toast shows; the address alone does not
        // count.
        tap(contacts.phoneAction);
        tap(wizard.nextButton);
        assertEquals(app.getString(R.string.PleaseAddAtLeastOneContactInfo), ShadowToast.getTextOfLatestToast());
        // An email is enough as a contact.
        editContact(wizard, contacts, R.id.EmailLayout, "EditEmailDialog", "jobs@shop.ga");
        tap(wizard.nextButton);

        // Position 6 is the description page.
        assertEquals(6, wizard.pager.getCurrentItem());
        // An empty description is refused first, then a too-short one.
        tap(wizard.nextButton);
        assertEquals(app.getString(R.string.PleaseAddSomeJobDescription), ShadowToast.getTextOfLatestToast());
        ((OfferDescriptionFragment) page(wizard)).descriptionEditText.setText("Cashier");
        tap(wizard.nextButton);
        assertEquals(app.getString(R.string.JobDescriptionIsTooShort), ShadowToast.getTextOfLatestToast());
        assertEquals(6, wizard.pager.getCurrentItem());
        // No refusal stored anything.
        assertTrue(offers().isEmpty());
    }

    @Test
    public void offlineNothingIsSentUntilASwipeWithNetwork() throws Exception {
        signIn("06123456", "Ada Obame");
        // An unsent row that stays unsent while offline.
        storeOffer(0, 0, "Driver for deliveries in Owendo", "1700000000000");
        offline();

        CreateJobOfferNew wizard = launch(CreateJobOfferNew.class);
        // Past the first page, the city list cannot load, so it never gets an adapter.
        tap(wizard.nextButton);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.NoInternetConnection)));
        assertNull(((RecyclerView) page(wizard).getView().findViewById(R.id.rvCity)).getAdapter());
        MyOffers screen = launch(MyOffers.class);
        // Opening the list while offline only toasts and publishes nothing.
        assertEquals(app.getString(R.string.NoInternetConnection), ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion sees only the toast from the swipe.
        ShadowToast.reset();
        swipeDown(screen.refreshLayout);
        assertEquals(app.getString(R.string.NoInternetConnection), ShadowToast.getTextOfLatestToast());
        // Even with no network the spinner is cleared.
        assertFalse(screen.refreshLayout.isRefreshing());
        assertEquals("0", offers().get(0).getAsString("status"));

        online();
        // With the network back, a swipe is what publishes the stored row.
        swipeDown(screen.refreshLayout);
        idleUntil("published on refresh", () -> offers().get(0).getAsInteger("status") == 1);
    }

    @Test
    public void serverErrorKeepsOffersUnsentAndUndeleted() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        publishedOffer(me, "Cook for a restaurant in Louis");
        storeOffer(0, 0, "Driver for deliveries in Owendo", "1700000000000");
        // With the account deactivated, the backend refuses both publishing and deleting.
        post("deactivate_account.php", "user_id", me);

        MyOffers screen = launch(MyOffers.class);
        idleUntil("publishing refused", () -> app.getString(R.string.CantShareThisOfferRightNow).equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        hold(row(screen.recyclerView, "Cook for a restaurant").findViewById(R.id.lytDelete), 1600);
        idleUntil("deletion refused", () -> app.getString(R.string.CantRemoveThisJobOfferRightNow).equals(ShadowToast.getTextOfLatestToast()));
        // Both rows remain: the published one and the unsent one.
        assertEquals(2, screen.adapter.getItemCount());
        assertEquals(2, offers().size());
        // offers() sorts by local id, so index 1 is the unsent row inserted second.
        assertEquals("0", offers().get(1).getAsString("status"));
    }

    @Test
    public void deleteNeedsAFullHold() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        long id = publishedOffer(me, "Cook for a restaurant in Louis");
        MyOffers screen = launch(MyOffers.class);

        View published = row(screen.recyclerView, "Cook for a restaurant").findViewById(R.id.lytDelete);
        // Released before the hold completes: the progress goes back to zero.
        hold(published, 1000);
        assertEquals(0F, ((HoldProgressView) published.findViewById(R.id.pbDelete)).getProgress(), 0F);
        // Two more seconds pass to show that no delayed deletion follows the early release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, offers().size());
        // The backend still lists the offer.
        assertTrue(post("updateMyOffersViews.php", "user_id", me).contains("\"id\":\"" + id + "\""));
    }

    // --- helpers

    /** From the wizard's first page to the contact page: Libreville, Trade & sales, women, 20 to 45. */
    private void toContactPage(CreateJobOfferNew wizard) {
        // The first Next leaves the opening page.
        tap(wizard.nextButton);
        // Each row is looked up on the page the pager shows after the previous choice.
        tap(row((RecyclerView) page(wizard).getView().findViewById(R.id.rvCity), "Libreville"));
        tap(row((RecyclerView) page(wizard).getView().findViewById(R.id.rvJobCategories), "Trade & sales"));
        tap(page(wizard).getView().findViewById(R.id.lytFemale));

        SelectAgeFragment age = (SelectAgeFragment) page(wizard);
        // The bar starts at its full range, 14 to 64.
        assertTrue(texts(age.rootView).contains("Aged between 14 and 64 years"));
        CrystalRangeSeekbar bar = age.rootView.findViewById(R.id.rsbAge);
        // Two presses, at 20 then at 45; the label check below confirms that both ends moved.
        drag(bar, 20);
        drag(bar, 45);
        assertTrue(texts(age.rootView).contains("Aged between 20 and 45 years"));
        tap(wizard.nextButton);
        // Position 5 is the contact page.
        assertEquals(5, wizard.pager.getCurrentItem());
    }

    private OfferContactsDialog editContact(CreateJobOfferNew wizard, ContactInfoFragment contacts, int row, String tag, String value) {
        tap(contacts.rootView.findViewById(row));
        // Runs the pending fragment transaction so the dialog can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        OfferContactsDialog dialog = (OfferContactsDialog) wizard.getSupportFragmentManager().findFragmentByTag(tag);
        // The tag is the failure message, naming the dialog that did not appear.
        assertNotNull(tag, dialog);
        dialog.inputField.setText(value);
        tap(dialog.getView().findViewById(R.id.btn_positive));
        // Returned so a caller can check the dialog's error text after a refused value.
        return dialog;
    }

    private static androidx.fragment.app.Fragment page(CreateJobOfferNew wizard) {
        // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, which by default
        // is its position.
        return wizard.getSupportFragmentManager().findFragmentByTag("f" + wizard.pager.getCurrentItem());
    }

    /** Presses a thumb of the 14-64 age bar at the value's place and lifts the finger there. */
    private static void drag(CrystalRangeSeekbar bar, int value) {
        // The thumb's half-width is taken as 12 dp; the track runs from one thumb inset to the
        // other.
        float thumb = 12 * bar.getResources().getDisplayMetrics().density;
        float left = bar.getPaddingLeft() + thumb;
        // 50 is the span from 14 to 64; e.g. with no padding, density 1 and width 512 the track is
        // 12 to 500, so 20 lands at 12 + 0.12 * 488 = 70.56.
        float x = left + (value - 14) / 50F * (bar.getWidth() - bar.getPaddingRight() - thumb - left);
        long now = SystemClock.uptimeMillis();
        // Both events sit at the bar's vertical middle.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2F, 0));
        // The finger lifts 50 ms later at the same x, so there is no move between down and up.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2F, 0));
    }

    /** Holds a finger on the view for the given time, then lifts it. */
    private static void hold(View view, long millis) {
        long now = SystemClock.uptimeMillis();
        // Pressed at (10, 10), inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advancing the looper's clock lets the hold progress run for exactly the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // The up event carries the advanced uptime as its event time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs whatever the release posted, such as the delete request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A pull on the list: what SwipeRefreshLayout calls once the pull is long enough (its spinner
     * animation, which makes that call, does not run without drawing).
     */
    private static void swipeDown(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // The listener is a private field of SwipeRefreshLayout, read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turned on first, as the real gesture would, so the screen's code has a spinner to clear.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Runs work the listener posted.
        shadowOf(Looper.getMainLooper()).idle();
    }


    /**
     * Only children that are laid out are searched; the last match wins, and the wait fails if
     * none appears.
     */
    private static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        idleUntil("a row with " + text, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The offers stored on this device, oldest first. */
    private List<ContentValues> offers() {
        List<ContentValues> rows = new ArrayList<>();
        // Each row is copied into ContentValues so the cursor can be closed before returning.
        try (Cursor cursor = app.getContentResolver().query(OffersProvider.offersUri, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
            }
        }
        return rows;
    }

    /** A row of my offers as the wizard stores it (Trade & sales, Libreville). */
    private void storeOffer(long offerId, int status, String description, String created) {
        ContentValues values = new ContentValues();
        values.put("offer_id", offerId);
        // A fixed user id with the 241 prefix, not the one returned by signIn.
        values.put("user_id", "24106123456");
        values.put("full_name", "Ada Obame");
        values.put("profile_photo", "");
        values.put("job_category_id", 3);
        values.put("job_category_name", "Trade & sales");
        values.put("job_category_logo", server.baseUrl() + "/icons/category_3.png");
        values.put("country", "GA");
        values.put("city_id", 1);
        values.put("city", "Libreville");
        values.put("description", description);
        values.put("phone", "06123456");
        values.put("email", "");
        values.put("website", "");
        values.put("address", "Carrefour Leon Mba");
        values.put("latitude", 0.0);
        values.put("longitude", 0.0);
        // Gender "MF" with ages 14 to 64, the full ranges, unlike the wizard's choices.
        values.put("gender", "MF");
        values.put("min_age", 14);
        values.put("max_age", 64);
        values.put("views_count", 0);
        values.put("created", created);
        values.put("timezone", "GMT+01:00");
        values.put("is_viewed", 1);
        // Status is left to the caller: 0 for an unsent row, 1 for one in review.
        values.put("is_sync", 1);
        values.put("status", status);
        app.getContentResolver().insert(OffersProvider.offersUri, values);
    }

    /** An offer already published from this device: on the backend and stored here in review. */
    private long publishedOffer(String me, String description) throws IOException {
        String created = String.valueOf(System.currentTimeMillis());
        // createOffer answers with the new id as its body. The description is URL-encoded while
        // the address is written with "+" by hand, because post sends values as given.
        long id = Long.parseLong(post("createOffer.php", "lang", "en", "user_id", me, "job_category_id", "3",
                "country_iso", "GA", "city_id", "1", "job_description", URLEncoder.encode(description, "UTF-8"),
                "phone_number", "06123456", "job_address", "Carrefour+Leon+Mba", "gender", "MF",
                "min_age", "14", "max_age", "64", "posted_date_time", created, "time_zone", "GMT+01:00"));
        // Stored with the backend's id and status 1, as after publishing.
        storeOffer(id, 1, description, created);
        return id;
    }

    /** Another phone's account, registered on the backend; returns its user id. */
    private String otherUser(String mobile) throws IOException {
        // The user id is "241" plus the mobile number, the same value that is returned.
        post("registerNewUser.php", "user_id", "241" + mobile, "token_id", "", "uuid", "uuid-" + mobile,
                "profile_photo", "", "country_id", "GA", "phone_number", mobile, "full_name", "Paul+Nze",
                "professional_status", "Job+seeker", "city_id", "1");
        return "241" + mobile;
    }
}
