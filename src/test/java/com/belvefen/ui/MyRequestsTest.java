/*
 * Exercises job requests under Robolectric. It covers the gate behind the requests tab header,
 * which checks photo, basic info, address and the number of active requests. It also covers the
 * creation wizard, publishing unsent rows from MyRequests, the status and views list and
 * hold-to-delete. Local rows go in through OffersProvider.requestsUri via insertRequest, whose Row
 * handle later updates the same row by its created value; the backend is seeded with post calls.
 * RecyclerViews are forced to lay out at a fixed size so view holders exist. Assertions then read
 * toasts, the latest dialog's text, the list text and single local columns.
 */
package com.belvefen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvefen.AppHarness;
import com.belvefen.R;
import com.belvefen.data.OffersProvider;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.views.HoldProgressView;
import app.jobs.ui.DarkJobCategoryAdapter;
import app.offers.AppUtils;
import app.prefs.PrefsHelper;
import app.profile.JobCategoryFragment;
import app.profile.RequestsFragment;

/** J30-J33: the profile gate and wizard of a new job request, publishing, the list of my requests, delete. */
public class MyRequestsTest extends AppHarness {

    @Test
    public void createRequestThroughGateAndWizard() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        // Without a complete profile the header opens the gate dialog instead of the wizard.
        completeProfile();
        requestsHeader().performClick();
        CreateJobRequestNew wizard = follow(CreateJobRequestNew.class);

        tap(wizard.nextButton);                                               // 0 terms
        pickCategory(wizard, "IT & telecoms");                                // 1 category
        describe(wizard, "Web developer, 3 years of Java");                   // 2 description
        tap(wizard.nextButton);
        tap(page(wizard, 3).getView().findViewById(R.id.btnShareJobRequest)); // 3 share

        assertTrue(wizard.isFinishing());
        // Sharing starts MyRequests as the wizard finishes.
        assertEquals(MyRequests.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        try (Cursor row = myRequests(me)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            // Category 4, request_id 0 and status 0 (unsent), then the description, followed by
            // the name, gender and address copied from the profile.
            assertEquals("4 0 0 Web developer, 3 years of Java Ada Obame F Quartier Louis", row.getString(0));
        }
    }

    @Test
    public void requestGateAsksForWhatIsMissingInTurn() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        View header = requestsHeader();

        header.performClick();                                   // no profile photo
        // Title, part of the message and the two buttons are checked.
        assertGateDialog("Incomplete profile", "Please complete your profile");
        tapDialogButton(R.id.btn_positive);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The positive button opens the profile at page 0.
        assertEquals(0, follow(ProfileTab.class).viewPager.getCurrentItem());

        // With a photo saved, the gate moves on to the next missing item.
        AppUtils.saveProfilePhoto(app, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        header.performClick();                                   // no gender, birth year, relationship
        assertGateDialog("Basic info", "basic info (gender");
        tapDialogButton(R.id.btn_positive);
        // Basic info is page 2 of the profile.
        assertEquals(2, follow(ProfileTab.class).viewPager.getCurrentItem());

        completeProfile();
        // Clearing only the address leaves it the one missing item.
        PrefsHelper.putString(app, "address", "");
        header.performClick();                                   // no address
        assertGateDialog("Add your address", "current address is needed");
        tapDialogButton(R.id.btn_negative);                      // later
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // "Later" closes the dialog and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        header.performClick();
        tapDialogButton(R.id.btn_positive);
        // The address is page 3 of the profile.
        assertEquals(3, follow(ProfileTab.class).viewPager.getCurrentItem());

        // requests that came meanwhile (the header still counts none): four unsent, in review or
        // active, one rejected, one completed
        PrefsHelper.putString(app, "address", "Quartier Louis");
        // created is 5 + status, so the six rows get created values 5, 6, 7, 7, 8 and 9.
        for (int status : new int[]{0, 1, 2, 2, 3, 4}) {
            insertRequest(me, 7, status, 5 + status, "Driver");
        }
        header.performClick();
        // With four such requests the gate still opens the wizard.
        assertEquals(CreateJobRequestNew.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A fifth active request reaches the limit.
        insertRequest(me, 8, 2, 9, "Cook");                      // now five active ones
        header.performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("limit of active job requests"));
        // At the limit only a dialog is shown; nothing is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wizardHidesHeldCategoriesAndRefusesShortDescriptions() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        completeProfile();
        insertRequest(me, 4, 2, 1, "Web developer");             // held
        insertRequest(me, 3, 3, 2, "Seller");                    // rejected: may ask again
        CreateJobRequestNew wizard = launch(CreateJobRequestNew.class);
        tap(wizard.nextButton);
        JobCategoryFragment categories = (JobCategoryFragment) page(wizard, 1);
        // The categories load asynchronously; the adapter type marks them as loaded.
        idleUntil("the categories", () -> categories.categoryList.getAdapter() instanceof DarkJobCategoryAdapter);
        // Laid out so the rows are bound and texts() can read them.
        layOut(categories.categoryList);
        String offered = texts(categories.categoryList);
        // The offered list is the failure message.
        assertFalse(offered, offered.contains("IT & telecoms"));
        assertTrue(offered.contains("Trade & sales"));
        pickCategory(wizard, "Trade & sales");

        tap(wizard.nextButton);
        // An empty description is refused first.
        assertEquals("Please describe your job request", ShadowToast.getTextOfLatestToast());
        describe(wizard, "Seller");
        tap(wizard.nextButton);
        assertEquals("Your request description is too short", ShadowToast.getTextOfLatestToast());
        // Both refusals keep the pager on the description page.
        assertEquals(2, wizard.pager.getCurrentItem());
    }

    @Test
    public void openingMyRequestsPublishesUnsentRequests() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        // An unsent row: insertRequest gives status 0 a request_id of 0.
        insertRequest(me, 4, 0, 1, "Web developer, 3 years of Java");
        MyRequests screen = launch(MyRequests.class);

        // request_id leaving 0 shows the row was sent; the test expects the backend's id 1.
        idleUntil("the server's id", () -> column(me, "request_id").equals("1"));
        assertNotEquals("0", column(me, "status"));             // 1, or 2 once the list is refreshed
        // The backend lists the request as status 2, shown as Active.
        assertTrue(post("updateMyRequestsViews.php", "user_id", me).contains("{\"id\":\"1\",\"status\":\"2\"}"));
        idleUntil("the row", () -> texts(screen.recyclerView).contains("Web developer, 3 years of Java"));
    }

    @Test
    public void publishingRefusedByTheServerKeepsTheRequestUnsent() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        // Category 99 makes the backend refuse the request.
        insertRequest(me, 99, 0, 1, "A category the server does not know");
        launch(MyRequests.class);

        idleUntil("the refusal", () -> "Can't publish this job request right now".equals(ShadowToast.getTextOfLatestToast()));
        // A refused row keeps both its request_id and its status at 0.
        assertEquals("0", column(me, "request_id"));
        assertEquals("0", column(me, "status"));
    }

    @Test
    public void myRequestsShowStatusAndViewsRefreshedBySwipe() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        // Returns the backend's id as text.
        String id = publishedRequest(me, "Web developer");
        String other = registerOther("07123456");
        // One view from another registered account.
        post("addRequestViews.php", "user_id", other, "request_id", id);
        MyRequests screen = launch(MyRequests.class);

        idleUntil("status and views", () -> texts(screen.recyclerView).contains("Active\n1 view"));
        // Category name, description, status and views, each on its own line.
        assertEquals("IT & telecoms\nWeb developer\nActive\n1 view\n", texts(screen.recyclerView));

        post("addRequestViews.php", "user_id", registerOther("07654321"), "request_id", id);
        swipe(screen);
        // Waits until the refresh turns the spinner off.
        idleUntil("the refresh", () -> !screen.refreshLayout.isRefreshing());
        assertTrue(texts(screen.recyclerView).contains("Active\n2 views"));
        // The refresh also writes the new count into the local row.
        assertEquals("2", column(me, "views_count"));

        screen.refreshLayout.setRefreshing(true);
        // A timed-out request must still stop the spinner.
        timeOut("updateMyRequestsViews.php");
        assertFalse(screen.refreshLayout.isRefreshing());
        PrefsHelper.putString(app, "user_id", "24106999999"); // an account the server does not know: it answers error
        swipe(screen);
        idleUntil("the refresh after the error", () -> !screen.refreshLayout.isRefreshing());
        // After the error the list keeps the numbers it already showed.
        assertTrue(texts(screen.recyclerView).contains("Active\n2 views"));
    }

    @Test
    public void holdingDeleteRemovesTheRequest() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        publishedRequest(me, "Web developer");
        MyRequests screen = launch(MyRequests.class);

        // Two seconds is a full hold on the only row.
        hold(row(screen, 0), 2000);
        idleUntil("the deletion", () -> "Job request deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(me));
        assertEquals(0, screen.adapter.getItemCount());
        // Empty arrays: the backend no longer has any request for this user.
        assertEquals("{\"views_count\":[],\"request_status\":[]}", post("updateMyRequestsViews.php", "user_id", me));
        // A preference flag that the deletion sets.
        assertTrue(PrefsHelper.getBoolean(app, "reload_my_requests_required"));
    }

    @Test
    public void deleteRefusedOrReleasedEarlyKeepsTheRequest() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        // request_id 77 is not on the backend, so deleting this row is refused.
        insertRequest(me, 4, 2, 1, "Gone from the server").put("request_id", 77);
        publishedRequest(me, "Web developer");
        MyRequests screen = launch(MyRequests.class);
        // In this list the published request sits at position 0 and the unknown one at position 1.
        View gone = row(screen, 1), kept = row(screen, 0);

        hold(kept, 800);                                          // released too early
        // The progress goes back to zero after the early release.
        assertEquals(0F, ((HoldProgressView) kept.findViewById(R.id.pbDelete)).getProgress(), 0F);
        hold(gone, 2000);                                         // the server answers error
        idleUntil("the refusal", () -> "Can't remove this job request right now".equals(ShadowToast.getTextOfLatestToast()));
        // Neither row was removed, locally or in the list.
        assertEquals(2, rows(me));
        assertEquals(2, screen.adapter.getItemCount());
    }

    @Test
    public void withoutNetworkNothingIsSent() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        insertRequest(me, 4, 0, 1, "Web developer, 3 years of Java");
        offline();

        MyRequests screen = launch(MyRequests.class);
        // Opening the list while offline only toasts.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        swipe(screen);
        // The swipe clears the spinner at once when there is no network.
        assertFalse(screen.refreshLayout.isRefreshing());
        CreateJobRequestNew wizard = launch(CreateJobRequestNew.class);
        tap(wizard.nextButton);
        // Called for its looper idle, which lets the category page try to load.
        page(wizard, 1);
        assertEquals("Unable to connect", ShadowToast.getTextOfLatestToast());
        // Two more seconds pass to show that nothing is sent later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0", column(me, "request_id"));
    }

    // ---- a person's gestures


    private static void tapDialogButton(int id) {
        // Taps a button of the dialog shown last.
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    // Presses a row's delete control for the given time, then lets go
    private static void hold(View row, long millis) {
        // The delete control inside the row is what receives the touches.
        View control = row.findViewById(R.id.lytDelete);
        long down = SystemClock.uptimeMillis();
        control.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // The looper is not run after the release; callers that expect a result poll with
        // idleUntil.
        control.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }

    // The pull-to-refresh gesture, as SwipeRefreshLayout reports it to its listener
    private static void swipe(MyRequests screen) throws Exception {
        // The listener is a private field of SwipeRefreshLayout, read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Turned on first, as the real gesture would, so the screen has a spinner to clear; the
        // looper is not run afterwards.
        screen.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.refreshLayout)).onRefresh();
    }

    private void pickCategory(CreateJobRequestNew wizard, String name) {
        JobCategoryFragment categories = (JobCategoryFragment) page(wizard, 1);
        // The adapter type marks the loaded categories.
        idleUntil("the categories", () -> categories.categoryList.getAdapter() instanceof DarkJobCategoryAdapter);
        RecyclerView list = categories.categoryList;
        // Laid out so view holders are bound; a position without a holder would throw on itemView.
        layOut(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (texts(row).contains(name)) {
                // The click goes to the inner group item, not to the row itself.
                row.findViewById(R.id.lytGroupItem).performClick();
                return;
            }
        }
        // The failure names the category and lists what was offered.
        throw new AssertionError(name + " not offered: " + texts(list));
    }

    /**
     * The description field on page 2.
     */
    private static void describe(CreateJobRequestNew wizard, String text) {
        ((EditText) page(wizard, 2).getView().findViewById(R.id.etOfferDescription)).setText(text);
    }

    // ---- screens

    // The wizard page at a position, as ViewPager2 tags it
    private static Fragment page(CreateJobRequestNew wizard, int position) {
        // Runs pending work first so the page fragment exists before the tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return wizard.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    // The "My requests" header row of the requests tab of the main screen
    private View requestsHeader() {
        // The requests tab is page 2 of the main pager, opened without scrolling.
        MainActivity main = launch(MainActivity.class);
        main.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        RequestsFragment tab = main.requestsFragment;
        // Laid out so the holder at position 0, the header, is bound.
        layOut(tab.recyclerView);
        return tab.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lytHeader);
    }

    private static View row(MyRequests screen, int position) {
        // Waits until the adapter holds that position, then lays out so its holder exists.
        idleUntil("row " + position, () -> screen.adapter.getItemCount() > position);
        layOut(screen.recyclerView);
        return screen.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layOut(View list) {
        // A fixed 480 x 2400 size with EXACTLY specs; without a layout pass RecyclerView binds no
        // holders and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
    }

    private static void assertGateDialog(String title, String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String shown = texts(dialog.getWindow().getDecorView());
        // The dialog text must start with the title line and end with the two button labels,
        // "Later" before "View profile".
        assertTrue(shown, shown.startsWith(title + "\n") && shown.contains(message) && shown.endsWith("Later\nView profile\n"));
    }

    // ---- data

    // A profile photo, basic info and an address: what the request gate asks for
    private void completeProfile() {
        // A small bitmap is enough to count as a profile photo.
        AppUtils.saveProfilePhoto(app, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        PrefsHelper.putString(app, "gender", "F");
        PrefsHelper.putInt(app, "year_of_birth", 1995);
        PrefsHelper.putInt(app, "relationship_status", 1);
        PrefsHelper.putString(app, "address", "Quartier Louis");
    }

    private String registerOther(String mobile) throws Exception {
        // The user id is "241" plus the mobile number, the same value that is returned.
        post("registerNewUser.php", "user_id", "241" + mobile, "token_id", "", "uuid", "u" + mobile, "profile_photo", "",
                "country_id", "GA", "phone_number", mobile, "full_name", "Other", "professional_status", "Employer", "city_id", "1");
        return "241" + mobile;
    }

    // A request of mine already on the server (in review) and in the local database
    private String publishedRequest(String me, String text) throws Exception {
        // createRequest answers with the new id as its body.
        String id = post("createRequest.php", "lang", "en", "user_id", me, "job_title_id", "4", "request_description", text, "posted_date_time", "1700000000000");
        // Stored in review (status 1), then its request_id is set to the backend's id through the
        // row's created value.
        insertRequest(me, 4, 1, 1700000000000L, text).put("request_id", id);
        return id;
    }

    // A row of mine as the wizard (status 0) or the sync writes it; put() on the result changes it
    private Row insertRequest(String me, int category, int status, long created, String text) {
        ContentValues values = new ContentValues();
        // Unsent rows get request_id 0; other rows take their created value, which is unique only
        // while created values differ.
        values.put("request_id", status == 0 ? 0 : created);
        values.put("user_id", me);
        values.put("job_category_id", category);
        // Only category 4 gets a real name; the others get a generated one.
        values.put("job_category_name", category == 4 ? "IT & telecoms" : "Category " + category);
        values.put("job_category_logo", "");
        values.put("description", text);
        values.put("views_count", 0);
        values.put("created", String.valueOf(created));
        values.put("is_viewed", 1);
        values.put("is_sync", 1);
        values.put("status", status);
        app.getContentResolver().insert(OffersProvider.requestsUri, values);
        return new Row(created);
    }

    /**
     * Finds its row again by the created value it was inserted with.
     */
    private final class Row {
        final long created;

        Row(long created) {
            this.created = created;
        }

        void put(String column, Object value) {
            ContentValues values = new ContentValues();
            // The value is stored as text.
            values.put(column, String.valueOf(value));
            // Updates every row with that created value, so rows sharing one are changed together.
            app.getContentResolver().update(OffersProvider.requestsUri, values, "created= ?", new String[]{String.valueOf(created)});
        }
    }

    private Cursor myRequests(String me) {
        // SQLite's || joins the fields with spaces into one string so a whole row compares at
        // once; newest first.
        return app.getContentResolver().query(OffersProvider.requestsUri,
                new String[]{"job_category_id || ' ' || request_id || ' ' || status || ' ' || description || ' ' || full_name || ' ' || gender || ' ' || address"},
                "user_id= ?", new String[]{me}, "created DESC");
    }

    private int rows(String me) {
        // The cursor is closed by try-with-resources once it is counted.
        try (Cursor c = myRequests(me)) {
            return c.getCount();
        }
    }

    private String column(String me, String column) {
        // Reads the first row for the user in no set order; callers use it where the user has a
        // single row.
        try (Cursor c = app.getContentResolver().query(OffersProvider.requestsUri, new String[]{column}, "user_id= ?", new String[]{me}, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }
}
