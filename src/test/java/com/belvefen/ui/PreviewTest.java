/*
 * Exercises the offer, request and news preview screens and the owner's lists against the
 * harness's server and the app's content provider. Tests seed the server with otherUser, offer and
 * request, copy the data into the provider with syncFromServer, then open a preview through a
 * MainActivity row (clickRow then follow) or directly with offersIntent. They check local columns
 * (is_viewed, is_sync, views_count) through row() and the server's counts through viewsOnServer.
 * Gesture helpers tap, fling and settled page between items and drive the sliding contact panel,
 * and reachThroughPanel runs the same contact checks for offers and requests.
 */
package com.belvefen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvefen.AppHarness;
import com.belvefen.R;
import com.belvefen.data.OffersProvider;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.db.DataMapper;
import app.prefs.PrefsHelper;
import app.res.model.News;
import app.res.model.Offer;
import app.res.model.Request;

public class PreviewTest extends AppHarness {

    @Test
    public void offersOfACategoryAreShownOneByOneMarkedViewedAndTheirViewsPosted() throws Exception {
        signIn("06123456", "Ada Obame");
        String jean = otherUser("07111111", "Jean Mba");
        // Both offers are in category 4, posted 30 and 20 minutes ago. The preview opens on the
        // 30-minute one.
        String first = offer(jean, "4", "Developpeur+Java", "07111111", "", "", 30);
        String second = offer(jean, "4", "Technicien+reseau", "07111111", "", "", 20);
        // Without the sync the provider holds no offers and the category row would not exist.
        syncFromServer();

        MainActivity main = launch(MainActivity.class);
        clickRow(main.offersFragment.offersList, "IT & telecoms");
        PreviewOffer preview = follow(PreviewOffer.class);
        assertTrue(texts(preview.mainLayout).contains("Developpeur Java"));
        assertTrue(texts(preview.mainLayout).contains("Jean Mba"));
        // is_viewed is set locally when the offer is shown; is_sync turns to "1" only after the
        // server accepts the view post.
        idleUntil("first view posted", () -> row(OffersProvider.offersUri, "offer_id", first, "is_sync").equals("1"));
        assertEquals("1", row(OffersProvider.offersUri, "offer_id", first, "is_viewed"));
        // Viewing sets this flag so the offers list is reloaded later.
        assertTrue(PrefsHelper.getBoolean(app, "reload_offers_list_required"));

        // A tap on the right part of the screen (0.75 of its width) moves to the next item; 0.25
        // below moves back.
        tap(preview.mainLayout, 0.75f);
        assertTrue(texts(preview.mainLayout).contains("Technicien reseau"));
        // The in-memory offer is marked as sent as well as the provider row.
        idleUntil("second view posted", () -> preview.offers.get(1).isSync == 1);
        assertEquals("1", row(OffersProvider.offersUri, "offer_id", second, "is_sync"));
        // The owner's count on the server shows exactly one view for each offer.
        assertEquals(1, viewsOnServer("updateMyOffersViews.php", jean, "job_id", first));
        assertEquals(1, viewsOnServer("updateMyOffersViews.php", jean, "job_id", second));

        tap(preview.mainLayout, 0.25f);
        assertTrue(texts(preview.mainLayout).contains("Developpeur Java"));
        // Direction -1 flings upward and expands the panel; 1 collapses it again.
        fling(preview.mainLayout, -1);
        assertEquals(PanelState.EXPANDED, settled(preview.slidingLayout));
        fling(preview.mainLayout, 1);
        assertEquals(PanelState.COLLAPSED, settled(preview.slidingLayout));
    }

    @Test
    public void anOffersPosterIsReachedByCallWhatsAppEmailAndWebsiteFromThePanel() throws Exception {
        signIn("06123456", "Ada Obame");
        String jean = otherUser("07111111", "Jean Mba");
        offer(jean, "4", "Developpeur+Java", "07111111", "rh@exemple.ga", "www.exemple.ga", 30);
        syncFromServer();
        // The intent stands for a category row holding one offer, none viewed.
        PreviewOffer preview = launch(PreviewOffer.class, offersIntent("4", "Informatique", 1, 0));

        // The email subject is built from the viewer's name and the category_name passed in the
        // intent.
        reachThroughPanel(preview, preview.slidingLayout, preview.ivActionPhone, preview.ivActionWhatsApp,
                preview.emailLayout, preview.websiteLayout, "07111111", "rh@exemple.ga",
                "Applicant: Ada Obame | Informatique", "www.exemple.ga");
    }

    @Test
    public void requestsOfACategoryAreShownMarkedViewedPostedAndTheRequesterReached() throws Exception {
        signIn("06123456", "Ada Obame");
        String paul = otherUser("07222222", "Paul Ndong");
        // An email and a link are set so that the request preview's panel offers both.
        post("updateEmail.php", "user_id", paul, "email", "paul@exemple.ga");
        post("updateLink.php", "user_id", paul, "link", "paul.exemple.ga");
        String request = request(paul, "7", "Chauffeur+permis+B");
        syncFromServer();

        MainActivity main = launch(MainActivity.class);
        // Category 7's row in the requests list is titled "Transport".
        clickRow(main.requestsFragment.recyclerView, "Transport");
        PreviewRequest preview = follow(PreviewRequest.class);
        assertTrue(texts(preview.mainLayout).contains("Chauffeur permis B"));
        assertTrue(texts(preview.mainLayout).contains("Paul Ndong"));
        assertEquals("1", row(OffersProvider.requestsUri, "request_id", request, "is_viewed"));
        idleUntil("view posted", () -> "1".equals(row(OffersProvider.requestsUri, "request_id", request, "is_sync")));
        assertEquals(1, viewsOnServer("updateMyRequestsViews.php", paul, "request_id", request));
        timeOut("addRequestViews.php");

        // For a request the email subject is fixed rather than built from a category.
        reachThroughPanel(preview, preview.slidingLayout, preview.phoneButton, preview.whatsAppButton,
                preview.emailLayout, preview.websiteLayout, "07222222", "paul@exemple.ga", "New job offer", "paul.exemple.ga");
    }

    @Test
    public void tipsAndNewsAreReadMarkedViewedPostedAndTheirLinkOpened() throws Exception {
        signIn("06123456", "Ada Obame");
        // The news items come from the same sync as offers and requests.
        syncFromServer();

        MainActivity main = launch(MainActivity.class);
        // The news entry in the requests list opens on news 1.
        clickRow(main.requestsFragment.recyclerView, "Tap to read");
        PreviewNews preview = follow(PreviewNews.class);
        assertTrue(texts(preview.mainLayout).contains("Bienvenue !"));
        assertEquals("1", row(OffersProvider.newsUri, "news_id", "1", "is_viewed"));
        idleUntil("view posted", () -> "1".equals(row(OffersProvider.newsUri, "news_id", "1", "is_sync")));
        // Two taps forward move from news 1 to news 3, passing news 2, which must then also be
        // marked viewed.
        tap(preview.mainLayout, 0.75f);
        tap(preview.mainLayout, 0.75f);
        assertTrue(texts(preview.mainLayout).contains("Forum de l'emploi à Libreville"));
        idleUntil("views posted", () -> "1".equals(row(OffersProvider.newsUri, "news_id", "3", "is_sync")));
        assertEquals("1", row(OffersProvider.newsUri, "news_id", "2", "is_viewed"));

        // The news link opens with ACTION_VIEW on the item's URL.
        tap(preview.linkView);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.org/forum-emploi", link.getDataString());
        tap(preview.findViewById(R.id.btnBack));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void viewCountsOfMyOffersAndRequestsComeBackFromTheServer() throws Exception {
        String me = signIn("06123456", "Ada Obame");
        // These items belong to the signed-in user, so they appear under "My offers" and "My
        // requests".
        String myOffer = offer(me, "4", "Developpeur+Java", "06123456", "", "", 30);
        String myRequest = request(me, "7", "Chauffeur+permis+B");
        syncFromServer();
        String jean = otherUser("07111111", "Jean Mba");
        String paul = otherUser("07222222", "Paul Ndong");
        // Two distinct viewers give the offer a count of 2.
        for (String viewer : new String[]{jean, paul}) {
            post("addOfferViews.php", "offer_id", myOffer, "user_id", viewer);
        }
        post("addRequestViews.php", "request_id", myRequest, "user_id", jean);

        MainActivity main = launch(MainActivity.class);
        clickRow(main.offersFragment.offersList, "My offers");
        MyOffers myOffers = follow(MyOffers.class);
        // The list fetches counts from the server on open and writes them into views_count in the
        // provider.
        idleUntil("offer views", () -> texts(myOffers.recyclerView).contains("2 views"));
        assertTrue(texts(myOffers.recyclerView).contains("Active"));
        assertEquals("2", row(OffersProvider.offersUri, "offer_id", myOffer, "views_count"));

        // MainActivity is still alive under the first list, so its requests list can be used
        // directly.
        clickRow(main.requestsFragment.recyclerView, "My requests");
        MyRequests myRequests = follow(MyRequests.class);
        // A single view is shown in the singular form.
        idleUntil("request views", () -> texts(myRequests.recyclerView).contains("1 view"));
        assertEquals("1", row(OffersProvider.requestsUri, "request_id", myRequest, "views_count"));
    }

    @Test
    public void withoutNetworkViewsStayUnsentAndLinksAndCountsAreRefused() throws Exception {
        signIn("06123456", "Ada Obame");
        String jean = otherUser("07111111", "Jean Mba");
        String offer = offer(jean, "4", "Developpeur+Java", "07111111", "", "", 30);
        syncFromServer();
        // The offer is already in the provider, so the preview can still show it offline.
        offline();

        PreviewOffer preview = launch(PreviewOffer.class, offersIntent("4", "Informatique", 1, 0));
        assertTrue(texts(preview.mainLayout).contains("Developpeur Java"));
        // With news_count 3 and viewed_count 2 the news preview opens on news 3, whose is_sync is
        // checked below.
        PreviewNews news = launch(PreviewNews.class, new Intent(app, PreviewNews.class).putExtra("news_id", "")
                .putExtra("news_count", 3).putExtra("viewed_count", 2));
        tap(news.linkView);
        assertEquals("Unable to connect", ShadowToast.getTextOfLatestToast());
        // Offline, a link tap starts no activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals("1", row(OffersProvider.offersUri, "offer_id", offer, "is_viewed"));
        assertEquals("0", row(OffersProvider.offersUri, "offer_id", offer, "is_sync"));
        assertEquals("0", row(OffersProvider.newsUri, "news_id", "3", "is_sync"));
        // The harness's post still reaches the server while the app is offline; a count of 0 shows
        // the view was never sent.
        assertEquals(0, viewsOnServer("updateMyOffersViews.php", jean, "job_id", offer));

        launch(MyOffers.class);
        // The owner's list refuses to load offline.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aViewTheServerRefusesStaysUnsent() throws Exception {
        signIn("06123456", "Ada Obame");
        String jean = otherUser("07111111", "Jean Mba");
        String offer = offer(jean, "4", "Developpeur+Java", "07111111", "", "", 30);
        syncFromServer();
        // The offer is deleted on the server but its local copy stays, so the view post is
        // refused.
        assertEquals("ok", post("deleteOffer.php", "user_id", jean, "offer_id", offer));
        // A one-element array because the lambda can only capture an effectively final variable.
        int[] answered = {0};
        PrefsHelper.getRequestQueue(app).addRequestFinishedListener(request -> answered[0]++);

        PreviewOffer preview = launch(PreviewOffer.class, offersIntent("4", "Informatique", 1, 0));
        // Waits for exactly one finished request, the view post.
        idleUntil("the server's answer", () -> answered[0] == 1);
        assertEquals("0", row(OffersProvider.offersUri, "offer_id", offer, "is_sync"));
        // The refusal leaves is_sync at 0 both in the provider and in memory, while the offer
        // stays on screen.
        assertEquals(0, preview.offers.get(0).isSync);
        assertTrue(texts(preview.mainLayout).contains("Developpeur Java"));
    }

    @Test
    public void aCategoryEmptiedMeanwhileIsReportedAndClosed() throws Exception {
        signIn("06123456", "Ada Obame");
        // No sync ran, so category 4 has no local offers although the intent promises one.
        PreviewOffer preview = launch(PreviewOffer.class, offersIntent("4", "Informatique", 1, 0));
        assertEquals("Something went wrong: this job offer seems to be removed", ShadowToast.getTextOfLatestToast());
        assertTrue(preview.isFinishing());
        // Closing still asks for the offers list to be reloaded.
        assertTrue(PrefsHelper.getBoolean(app, "reload_offers_list_required"));
    }

    // ------------------------------------------------------------------ helpers

    /** The Intent with which a category row of the offers list opens its offers. */
    private Intent offersIntent(String categoryId, String categoryName, int count, int viewed) {
        // An empty offer_id starts at the category's first offer; the category logo is left empty.
        return new Intent(app, PreviewOffer.class).putExtra("offer_id", "").putExtra("offers_count", count)
                .putExtra("viewed_count", viewed).putExtra("category_id", categoryId)
                .putExtra("category_name", categoryName).putExtra("category_logo", "");
    }

    /**
     * The poster reached from a preview's panel: call, WhatsApp (missing, then installed), email, website;
     * then the panel's open and toggle controls and the back button.
     */
    private void reachThroughPanel(Activity preview, SlidingUpPanelLayout panel, View phone, View whatsApp, View email,
                                   View website, String number, String address, String subject, String site) {
        tap(phone);
        // The dialled number is the poster's mobile with the +241 prefix.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+241" + number, dial.getDataString());
        tap(whatsApp);
        // Before the package is installed, the tap shows a dialog instead of starting anything.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("WhatsApp is not installed"));
        PackageInfo whatsAppPackage = new PackageInfo();
        whatsAppPackage.packageName = "com.whatsapp";
        // The shadow package manager installs the messaging app's package, so the second tap
        // starts its send URL.
        shadowOf(app.getPackageManager()).installPackage(whatsAppPackage);
        tap(whatsApp);
        assertEquals("https://api.whatsapp.com/send?phone=241" + number, shadowOf(app).getNextStartedActivity().getDataString());
        tap(email);
        // The email tap starts a chooser that wraps the mail intent in EXTRA_INTENT.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(address, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        tap(website);
        assertEquals("http://" + site, shadowOf(app).getNextStartedActivity().getDataString());

        // tvApply expands the panel and btnOptions collapses it again.
        tap(preview.findViewById(R.id.tvApply));
        assertEquals(PanelState.EXPANDED, settled(panel));
        tap(preview.findViewById(R.id.btnOptions));
        assertEquals(PanelState.COLLAPSED, settled(panel));
        tap(preview.findViewById(R.id.btnBack));
        assertTrue(preview.isFinishing());
    }


    /** Another phone's account, registered on the backend in Libreville. */
    private String otherUser(String mobile, String name) throws Exception {
        // The same id scheme the app uses: the fixed 241 prefix and the mobile number.
        String id = "241" + mobile;
        // Spaces become '+' so the name survives the form body.
        post("registerNewUser.php", "user_id", id, "token_id", "", "uuid", "uuid-" + mobile, "profile_photo", "",
                "country_id", "GA", "phone_number", mobile, "full_name", name.replace(' ', '+'),
                "professional_status", "Technicien", "city_id", "1");
        return id;
    }

    /** An offer published by that user in Libreville, posted minutesAgo minutes ago (older times show as weekdays, which the JVM cannot format); returns its id. */
    private String offer(String user, String category, String description, String phone, String email,
                         String website, int minutesAgo) throws Exception {
        // The server answers with the new offer's id. minutesAgo * 60_000L is computed as a long:
        // 30 gives 1,800,000 ms before now.
        return post("createOffer.php", "user_id", user, "job_category_id", category, "city_id", "1",
                "country_iso", "GA", "job_description", description, "job_address", "Centre+ville",
                "phone_number", phone, "email", email, "website", website, "gender", "MF", "min_age", "0",
                "max_age", "0", "posted_date_time", String.valueOf(System.currentTimeMillis() - minutesAgo * 60_000L),
                "time_zone", "Africa/Libreville", "lang", "fr");
    }

    /** A job request published by that user ten minutes ago; returns its id. */
    private String request(String user, String category, String description) throws Exception {
        // 600,000 ms is ten minutes; the description is sent as given, so callers pass '+' for
        // spaces.
        return post("createRequest.php", "user_id", user, "job_title_id", category, "request_description", description,
                "posted_date_time", String.valueOf(System.currentTimeMillis() - 600_000L), "lang", "fr");
    }

    /** The app's own download sync, as a new-offer push starts it. */
    private void syncFromServer() {
        // The push schedules the app's sync work, and awaitWorkRuns(1) waits for that one run to
        // finish.
        push("NEW_OFFER_AVAILABLE");
        awaitWorkRuns(1);
    }

    /** One column of the row whose key column holds the value, as text. */
    private String row(Uri uri, String key, String value, String column) {
        // The value is bound to the selection argument, and only that column is projected, so it
        // is read at index 0. The result is null when no row matches, and the cursor is closed by
        // the try.
        try (Cursor c = app.getContentResolver().query(uri, new String[]{column}, key + "= ?", new String[]{value}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The views the backend counts for one of the owner's items. */
    private int viewsOnServer(String script, String owner, String idKey, String id) throws Exception {
        // The answer is an object whose views_count array holds one entry per owned item, keyed by
        // idKey.
        JSONArray views = new JSONObject(post(script, "user_id", owner)).getJSONArray("views_count");
        for (int i = 0; i < views.length(); i++) {
            if (views.getJSONObject(i).getString(idKey).equals(id)) return views.getJSONObject(i).getInt("views_count");
        }
        // Returns -1 when the item is missing, so a missing item is not taken for zero views.
        return -1;
    }

    /** Taps the list row showing the text, once the list has it. */
    private static void clickRow(RecyclerView list, String text) {
        // The wait checks the whole list's text, but the loop below scans only the visible
        // children and does nothing if none matches.
        idleUntil("row " + text, () -> texts(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                // A row's root may carry no listener, so the first view that has one is clicked
                // instead.
                clickable(row).performClick();
                return;
            }
        }
    }

    private static View clickable(View view) {
        // A depth-first search that checks the parent before its children and returns null when no
        // view has a listener.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A single tap at this fraction of the screen's width, confirmed once the double-tap time has passed. */
    private static void tap(View view, float across) {
        // The fraction applies to the display width: on a 1080 px screen, 0.75 gives x = 810. y is
        // fixed at 300.
        float x = view.getResources().getDisplayMetrics().widthPixels * across;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        // The up event comes 50 ms after the down, a short press, and 500 ms of idling lets the
        // pending single tap fire.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A fast vertical fling: direction -1 up, 1 down. */
    private static void fling(View view, int direction) {
        // Four moves of 60 px, 10 ms apart, give 240 px in 50 ms, fast enough to count as a fling;
        // the up event lands at the last move's position.
        float x = 100, y = 400;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10L * i, MotionEvent.ACTION_MOVE, x, y + direction * 60 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + direction * 240, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The panel's state once its slide has run (the slide moves on while the panel is drawn, which is done here). */
    private static PanelState settled(SlidingUpPanelLayout panel) {
        // 100 frames of 16 ms give about 1.6 s of clock. computeScroll is called each frame so
        // that the panel's slide moves forward.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            panel.computeScroll();
        }
        return panel.getPanelState();
    }
}
