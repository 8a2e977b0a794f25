/*
 * Drives the job-preference screens under Robolectric against the harness's test server. Each test
 * signs in, seeds server state with post, launches a screen, waits with idleUntil for the
 * network-loaded list, then taps rows and checks both the row's tick drawable and the comma list
 * the server stores for the user. Sounds prepared by MediaPlayer are captured in sounds by
 * recordSounds before every test, so a join can be told apart from a leave or a failure. The error
 * tests walk a fixed order: offline, a server refusal after deactivating the account, a stopped
 * server, then timeOut.
 */
package com.belvefen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvefen.AppHarness;
import com.belvefen.R;
import com.belvefen.list.SelectCity;
import com.belvefen.list.SelectJobCategory;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.jobs.ui.CityCheckAdapter.CityViewHolder;
import app.jobs.ui.JobCategoryAdapter.JobCategoryViewHolder;
import app.jobs.ui.JobCategoryCheckAdapter.JobCategoryCheckViewHolder;
import app.profile.JobAddressesFragment;
import app.profile.JobCategoriesFragment;

/** Job preferences (categories and cities), the job categories and job seekers screens, terms, category picker. */
public class PreferencesTest extends AppHarness {

    /**
     * Filled by the media info provider that recordSounds installs, one entry per media source
     * prepared, so its size counts the sounds played. JUnit makes a new instance for each test, so
     * it starts empty every time.
     */
    private final List<Object> sounds = new ArrayList<>();

    /** J22: page 0 shows the server's choice; a tap joins (tick and sound), another leaves. */
    @Test
    public void preferencesCategoriesTabJoinsAndLeaves() throws Exception {
        // The returned id is used as user_id in every later post and as the key for server.user.
        String me = signIn("06123456", "Ada Obame");
        // Category 3 is chosen before the screen loads. The assertions assume category ids run as
        // list position plus one: position 2 is id 3 and position 0 is id 1.
        assertEquals("join", post("selectJobCategory.php", "user_id", me, "category_id", "3"));
        JobCategoriesFragment page = page(launch(JobPreferences.class), JobCategoriesFragment.class);
        // Twelve is the server's full category count; waiting on it ensures rows are bound before
        // row() looks them up.
        idleUntil("categories", () -> page.groups.size() == 12);
        // tick compares the mipmap resource the drawable was created from, not the pixels.
        assertEquals(R.mipmap.ic_checked, tick(((JobCategoryCheckViewHolder) row(page.groupsList, 2)).checkbox));

        JobCategoryCheckViewHolder row = (JobCategoryCheckViewHolder) row(page.groupsList, 0);
        assertEquals("Agriculture & livestock", row.nameView.getText().toString());
        assertEquals(R.mipmap.ic_unchecked, tick(row.checkbox));
        // While the request is in flight the spinner replaces the checkbox, so the next wait is on
        // the checkbox becoming visible again.
        tap(row.container);
        assertEquals(View.VISIBLE, row.progressBar.getVisibility());
        idleUntil("joined", () -> row.checkbox.getVisibility() == View.VISIBLE);
        assertEquals(R.mipmap.ic_checked, tick(row.checkbox));
        assertTrue(page.groups.get(0).selected);
        // The server keeps choices in join order: the seeded 3 followed by the newly joined 1
        // gives "3,1".
        assertEquals("3,1", server.user(me).get("categories"));
        assertEquals(1, sounds.size());

        tap(row.container);
        idleUntil("left", () -> row.checkbox.getVisibility() == View.VISIBLE);
        assertEquals(R.mipmap.ic_unchecked, tick(row.checkbox));
        assertFalse(page.groups.get(0).selected);
        assertEquals("3", server.user(me).get("categories"));
        // Still one sound after the leave, so only a join plays it.
        assertEquals(1, sounds.size());
        timeOut("getJobCategoriesCheckList.php");
    }

    /** J23: page 1 lists the country's cities with the chosen ones ticked; a tap joins or leaves. */
    @Test
    public void preferencesCitiesTabJoinsAndLeaves() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        // Seeding city id 3 makes position 0 start ticked; joining position 2 later adds id 5, so
        // city ids do not follow list position.
        assertEquals("join", post("selectCity.php", "user_id", me, "city_id", "3"));
        JobPreferences screen = launch(JobPreferences.class);
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        JobAddressesFragment page = page(screen, JobAddressesFragment.class);
        // 31 is the size of the country's full city list.
        idleUntil("cities", () -> page.cities.size() == 31);
        assertEquals(1, screen.pager.getCurrentItem());
        CityViewHolder akanda = (CityViewHolder) row(page.citiesList, 0);
        assertEquals("Akanda", akanda.nameView.getText().toString());
        assertEquals("Estuaire", akanda.provinceView.getText().toString());
        assertEquals(R.mipmap.ic_checked, tick(akanda.checkbox));

        CityViewHolder kango = (CityViewHolder) row(page.citiesList, 2);
        assertEquals("Kango", kango.nameView.getText().toString());
        assertEquals(R.mipmap.ic_unchecked, tick(kango.checkbox));
        tap(kango.container);
        idleUntil("joined", () -> kango.checkbox.getVisibility() == View.VISIBLE);
        assertEquals(R.mipmap.ic_checked, tick(kango.checkbox));
        assertTrue(page.cities.get(2).selected);
        // The seeded 3 followed by the newly joined 5.
        assertEquals("3,5", server.user(me).get("cities"));
        assertEquals(1, sounds.size());

        // Leaving the seeded city removes 3 and leaves only "5" on the server.
        tap(akanda.container);
        idleUntil("left", () -> akanda.checkbox.getVisibility() == View.VISIBLE);
        assertEquals(R.mipmap.ic_unchecked, tick(akanda.checkbox));
        assertFalse(page.cities.get(0).selected);
        assertEquals("5", server.user(me).get("cities"));
        timeOut("getJobAddressesCheckList.php");
    }

    /** J22 errors: an "error" answer, an unreachable server, a timeout and no network each say so and keep the tick. */
    @Test
    public void categoryTapErrorsKeepTheChoice() throws Exception {
        // Nothing is seeded here, so row 0 starts unticked and every failure below must leave it
        // unticked.
        String me = signIn("06123456", "Ada Obame");
        JobCategoriesFragment page = page(launch(JobPreferences.class), JobCategoriesFragment.class);
        idleUntil("categories", () -> page.groups.size() == 12);
        JobCategoryCheckViewHolder row = (JobCategoryCheckViewHolder) row(page.groupsList, 0);

        // Offline, the toast appears at once without idling; the categories tab says "Unable to
        // connect", while the cities tab says something else.
        offline();
        tap(row.container);
        assertEquals("Unable to connect", ShadowToast.getTextOfLatestToast());
        assertShows(row.checkbox, row.progressBar, R.mipmap.ic_unchecked);

        online();
        // With the account deactivated, the server no longer answers the select request with
        // "join", which the row treats as an error.
        assertEquals("ok", post("deactivate_account.php", "user_id", me));
        tap(row.container);
        idleUntil("error toast", () -> "Can't add this category right now".equals(ShadowToast.getTextOfLatestToast()));
        assertShows(row.checkbox, row.progressBar, R.mipmap.ic_unchecked);

        // Stopping the server makes the request fail in transport. The toast is reset so the wait
        // cannot be met by the identical toast left over from the previous case.
        server.stop();
        ShadowToast.reset();
        tap(row.container);
        idleUntil("failure toast", () -> "Can't add this category right now".equals(ShadowToast.getTextOfLatestToast()));
        assertShows(row.checkbox, row.progressBar, R.mipmap.ic_unchecked);
        // After three failures, neither the model nor the sound list may show a join.
        assertFalse(page.groups.get(0).selected);
        assertTrue(sounds.isEmpty());

        // The timeout case must give the same message and leave the same row state.
        timeOut("selectJobCategory.php");
        assertEquals("Can't add this category right now", ShadowToast.getTextOfLatestToast());
        assertShows(row.checkbox, row.progressBar, R.mipmap.ic_unchecked);
    }

    /** J23 errors: the same four failures on a city row. */
    @Test
    public void cityTapErrorsKeepTheChoice() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        // City 3 is seeded so row 0 starts ticked. The same failures then hit a leave, which must
        // keep the tick.
        assertEquals("join", post("selectCity.php", "user_id", me, "city_id", "3"));
        JobAddressesFragment page = page(launch(JobPreferences.class), JobAddressesFragment.class);
        idleUntil("cities", () -> page.cities.size() == 31);
        CityViewHolder row = (CityViewHolder) row(page.citiesList, 0);

        offline();
        tap(row.container);
        // The city page's offline message differs from the category page's.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertShows(row.checkbox, row.progressBar, R.mipmap.ic_checked);

        online();
        assertEquals("ok", post("deactivate_account.php", "user_id", me));
        tap(row.container);
        idleUntil("error toast", () -> "Can't add this city right now".equals(ShadowToast.getTextOfLatestToast()));
        assertShows(row.checkbox, row.progressBar, R.mipmap.ic_checked);

        server.stop();
        ShadowToast.reset();
        tap(row.container);
        idleUntil("failure toast", () -> "Can't add this city right now".equals(ShadowToast.getTextOfLatestToast()));
        assertShows(row.checkbox, row.progressBar, R.mipmap.ic_checked);
        // The model still holds the city as chosen, matching the tick.
        assertTrue(page.cities.get(0).selected);

        timeOut("selectCity.php");
        assertEquals("Can't add this city right now", ShadowToast.getTextOfLatestToast());
        assertShows(row.checkbox, row.progressBar, R.mipmap.ic_checked);
    }

    /** J24: the JobCategories screen shows the same check list, joins on a tap and reloads it on return. */
    @Test
    public void jobCategoriesScreenJoinsAndReloadsOnReturn() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        // Seeding id 4 makes position 3 ticked.
        assertEquals("join", post("selectJobCategory.php", "user_id", me, "category_id", "4"));
        // setup runs create, start and resume. The controller is kept so pause and resume can be
        // driven later.
        ActivityController<JobCategories> controller = Robolectric.buildActivity(JobCategories.class,
                new Intent(app, JobCategories.class)).setup();
        JobCategories screen = controller.get();
        idleUntil("categories", () -> screen.groups.size() == 12);
        assertEquals("Job categories", screen.getSupportActionBar().getTitle().toString());
        assertEquals(R.mipmap.ic_checked, tick(((JobCategoryCheckViewHolder) row(screen.groupsList, 3)).checkbox));

        JobCategoryCheckViewHolder row = (JobCategoryCheckViewHolder) row(screen.groupsList, 1);
        tap(row.container);
        idleUntil("joined", () -> row.checkbox.getVisibility() == View.VISIBLE);
        assertEquals(R.mipmap.ic_checked, tick(row.checkbox));
        // The seeded 4 followed by id 2 from position 1.
        assertEquals("4,2", server.user(me).get("categories"));
        assertEquals(1, sounds.size());

        // The server state changes while the screen is paused, so only a reload on resume can show
        // id 5 (position 4) as ticked.
        controller.pause();
        assertEquals("join", post("selectJobCategory.php", "user_id", me, "category_id", "5"));
        controller.resume();
        idleUntil("reloaded", () -> screen.groups.size() >= 5 && screen.groups.get(4).selected);
        // The reload replaces the list rather than appending to it, so the count stays at twelve.
        assertEquals(12, screen.groupsAdapter.getItemCount());
        // Choices made before the pause survive the reload.
        assertTrue(screen.groups.get(1).selected && screen.groups.get(3).selected);
        timeOut("getJobCategoriesCheckList.php");
    }

    /** J25: the JobSeekers screen lists other users with an active request, newest first. */
    @Test
    public void jobSeekersScreenListsProfiles() throws Exception {
        // Creation times are epoch milliseconds; the second seeker's request is 1000 ms newer, so
        // it must be listed first.
        seeker("06111111", "Paul+Nzé", "Electrician", "1700000000000");
        seeker("06222222", "Marie+Ondo", "Nurse", "1700000001000");
        // This user is registered with no request and must not appear.
        post("registerNewUser.php", "user_id", "24106333333", "token_id", "", "uuid", "u3", "profile_photo", "",
                "country_id", "GA", "phone_number", "06333333", "full_name", "No+Request", "professional_status", "Cook",
                "city_id", "1");
        // The signed-in user also gets a request below, yet the expected size is 2, so the list
        // leaves out the viewer.
        String me = signIn("06123456", "Ada Obame");
        post("createRequest.php", "user_id", me, "job_title_id", "3", "request_description", "Sales",
                "posted_date_time", "1700000002000", "lang", "en");

        JobSeekers screen = launch(JobSeekers.class);
        idleUntil("job seekers", () -> screen.seekers.size() == 2);
        // Extra idle time lets the RecyclerView lay out its rows before texts reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Job seekers", screen.getSupportActionBar().getTitle().toString());
        String shown = texts(screen.seekersList);
        // Names were posted with '+' for spaces in the form body and come back with spaces.
        assertEquals("Marie Ondo\nNurse\nPaul Nzé\nElectrician\n", shown);
        timeOut("getJobSeekers.php");
    }

    /** J51: both terms screens show their terms; the offer one explains "why", the arrow closes them. */
    @Test
    public void agreementScreensShowTermsAndWhy() {
        // The offer terms screen alone has the tvWhy link that opens an explanation dialog.
        NewOfferAgreement offer = launch(NewOfferAgreement.class);
        String shown = texts(offer.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Terms and conditions\nJob offers are for employers. By publishing an offer"));
        tap(offer.findViewById(R.id.tvWhy));
        Dialog why = ShadowDialog.getLatestDialog();
        assertTrue(why.isShowing());
        assertTrue(texts(why.getWindow().getDecorView()).contains(
                "Job offers are for employers. If you are looking for work, publish a job request instead."));
        // clickMenuItem with android.R.id.home stands for the toolbar's up arrow.
        shadowOf(offer).clickMenuItem(android.R.id.home);
        assertTrue(offer.isFinishing());

        NewRequestAgreement request = launch(NewRequestAgreement.class);
        shown = texts(request.getWindow().getDecorView());
        assertTrue(shown, shown.contains("A job request tells employers what work you are looking for."));
        shadowOf(request).clickMenuItem(android.R.id.home);
        assertTrue(request.isFinishing());
    }

    /** J52: the picker lists the server's categories, narrows them by search and returns the tapped one. */
    @Test
    public void selectJobCategorySearchesAndReturnsChoice() {
        SelectJobCategory screen = launch(SelectJobCategory.class);
        // adapter stays null until the categories arrive, so its presence marks the load.
        idleUntil("categories", () -> screen.adapter != null);
        assertEquals(12, screen.adapter.getItemCount());

        // A search with no match shows the no-results text and hides the list.
        screen.searchField.setText("zz");
        idleUntil("no match", () -> screen.noResultsView.getVisibility() == View.VISIBLE);
        assertEquals("No job category matches zz", screen.noResultsView.getText().toString());
        assertEquals(View.GONE, screen.jobCategoryList.getVisibility());

        // Upper-case "TELE" still matches one category, so the filter ignores case.
        screen.searchField.setText("TELE");
        idleUntil("one match", () -> screen.adapter.getItemCount() == 1
                && screen.jobCategoryList.getVisibility() == View.VISIBLE);
        // Lets the filtered list lay out its row before row() looks up position 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        JobCategoryViewHolder row = (JobCategoryViewHolder) row(screen.jobCategoryList, 0);
        assertEquals("IT & telecoms", row.nameView.getText().toString());
        assertEquals(View.GONE, screen.noResultsView.getVisibility());
        // performClick is used directly because the row's container carries the click listener.
        row.container.performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The chosen category's id, name and logo URL come back in the result; the logo URL is
        // built on the test server's base URL.
        assertEquals(4, result.getIntExtra("job_title_id", 0));
        assertEquals("IT & telecoms", result.getStringExtra("job_title"));
        assertEquals(server.baseUrl() + "/icons/category_4.png", result.getStringExtra("job_category_logo"));
    }

    /** Offline, every screen says so and sends nothing; the picker's search then does nothing. */
    @Test
    public void offlineScreensSaySoAndStayEmpty() throws Exception {
        // Each launch is followed by a toast check and a reset, so every assertion sees only that
        // screen's own toast.
        signIn("06123456", "Ada Obame");
        offline();
        JobPreferences preferences = launch(JobPreferences.class);
        // The preferences screen says "No internet connection", while the others below say "Unable
        // to connect".
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(page(preferences, JobCategoriesFragment.class).groups.isEmpty());
        assertTrue(page(preferences, JobAddressesFragment.class).cities.isEmpty());
        ShadowToast.reset();
        assertTrue(launch(JobCategories.class).groups.isEmpty());
        assertEquals("Unable to connect", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertTrue(launch(JobSeekers.class).seekers.isEmpty());
        assertEquals("Unable to connect", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        SelectJobCategory categories = launch(SelectJobCategory.class);
        // Offline, the picker never builds its adapter.
        assertNull(categories.adapter);
        assertEquals("Unable to connect", ShadowToast.getTextOfLatestToast());
        // Typing into a search whose list never loaded must not throw; the city picker's adapter
        // must also stay null after its search.
        categories.searchField.setText("IT");
        SelectCity cities = launch(SelectCity.class);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        cities.searchField.setText("Oyem");
        assertNull(cities.adapter);
    }

    /**
     * Runs before every test. MediaInfo(200, 0) gives each source a 200 ms duration and no
     * preparation delay, so playback completes under Robolectric's clock.
     */
    @Before
    public void recordSounds() {
        // Every data source prepared by any MediaPlayer is recorded, whatever the source is.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(200, 0);
        });
    }

    /**
     * Registers another user and gives them one active request dated at created.
     */
    private void seeker(String mobile, String name, String status, String created) throws Exception {
        // The user id is the mobile number with the fixed 241 prefix.
        String id = "241" + mobile;
        // Asserting "new_user" makes a repeated mobile number fail here rather than silently
        // reusing an account.
        assertEquals("new_user", post("registerNewUser.php", "user_id", id, "token_id", "", "uuid", "u" + mobile,
                "profile_photo", "", "country_id", "GA", "phone_number", mobile, "full_name", name,
                "professional_status", status, "city_id", "1"));
        post("createRequest.php", "user_id", id, "job_title_id", "1", "request_description", "Work",
                "posted_date_time", created, "lang", "en");
    }



    /** The pager's page of that class, once the pager has made it. */
    private static <T extends Fragment> T page(JobPreferences screen, Class<T> type) {
        // found is filled only on the poll that succeeds, because the wait stops as soon as it is
        // non-empty.
        List<T> found = new ArrayList<>();
        idleUntil(type.getSimpleName(), () -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                // A fragment without a view has not been created by the pager yet, so it is
                // skipped.
                if (type.isInstance(f) && f.getView() != null) found.add(type.cast(f));
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
        // assertion turns that into a failure naming the position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder;
    }


    private static int tick(ImageView checkbox) {
        // Reads which resource the checkbox drawable was inflated from, for comparison with
        // R.mipmap ids.
        return shadowOf(checkbox.getDrawable()).getCreatedFromResId();
    }

    /**
     * The state a row must show once a request has finished: checkbox visible, spinner gone, and
     * the expected tick.
     */
    private static void assertShows(ImageView checkbox, View spinner, int tick) {
        assertEquals(View.VISIBLE, checkbox.getVisibility());
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(tick, tick(checkbox));
    }
}
