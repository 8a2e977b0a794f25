/*
 * Abstract Robolectric base class for the app's tests. Before each test, startDevice builds a
 * fresh backend, network state, WorkManager and request log, and after it stopDevice stops the
 * work first, then the queue, then the backend. In between, the helpers play the world around the
 * app: they post to the backend as other phones do, switch the network, force a request's timeout
 * path, and start, tap and read screens. The queued list, the workRuns count and the posted clock
 * are per-test state that these helpers share.
 */
package com.belvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.belvefen.services.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.db.DatabaseHelper;
import app.prefs.PrefsHelper;
import server.BackendServer;

/**
 * A device for the tests: the replacement backend started for each test and set as the app's
 * backend, a phone as Android sets it up (the app in its default process, on a validated Wi-Fi
 * network, Google Play services installed), WorkManager initialised, media decodable.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /** Another registered user, living in Libreville (city 1) as the signed-in one. */
    protected static final String OTHER = "24107654321";
    protected Application app;
    protected BackendServer server;
    /** The device's Wi-Fi network, the active one unless offline() took it away. */
    private final NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    /**
     * Capabilities of that network: startDevice gives them Wi-Fi transport and validated internet,
     * and online reports them again.
     */
    private final NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
    /** Runs of workers' doWork that WorkManager has finished on this device. */
    private final AtomicInteger workRuns = new AtomicInteger();
    /** The pool WorkManager runs this test's workers on; nothing of it may run into the next test. */
    private final ExecutorService workers = Executors.newFixedThreadPool(2);
    /**
     * Starting value for the posted_date_time that offer sends. Each call takes the next
     * millisecond, so offers get distinct, increasing times.
     */
    private long posted = System.currentTimeMillis();
    /** The requests the app queued on its Volley queue, in order. */
    private final List<Request<?>> queued = new CopyOnWriteArrayList<>();

    @Before
    public void startDevice() throws Exception {
        // Robolectric gives each test a new Application, so everything below is rebuilt for every
        // test.
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start(serverPort());
        // The backend URL reaches the app through a system property, which is set before any
        // request and cleared in stopDevice.
        System.setProperty(PrefsHelper.BACKEND_PROPERTY, server.baseUrl());
        // Every request is recorded as it is added to the queue, so timeOut can find the app's
        // latest request to a script.
        PrefsHelper.getRequestQueue(app).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) queued.add(request);
        });
        // Clearing the static helper means the next use creates it again for this test's
        // application rather than keeping an earlier test's.
        DatabaseHelper.instance = null;
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        // Robolectric leaves the process name unset, so WorkManager would run no work.
        app.getApplicationInfo().processName = app.getPackageName();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The legacy NetworkInfo and the capabilities API both describe one connected, validated
        // Wi-Fi network, so old and new connectivity checks agree.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        // WorkManager keeps its first instance, and with it the first test's app, and its
        // constraint trackers (watching the first test's network) in statics.
        Field first = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        first.setAccessible(true);
        first.set(null, null);
        WorkManagerImpl.setDelegate(null);
        Trackers.setInstance(null);
        // Every task WorkManager hands to its executor runs on the two-thread pool. Each one adds
        // one to workRuns when it ends, whether normally or by an exception.
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(work -> workers.execute(() -> {
            try {
                work.run();
            } finally {
                workRuns.incrementAndGet();
            }
        })).build());
        // Every media source reports a 200 ms duration and no preparation delay, so players
        // prepare without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** The backend's port; 0 takes any free one. */
    protected int serverPort() {
        return 0;
    }

    @After
    public void stopDevice() throws Exception {
        // A worker waiting for the backend's answer is interrupted and ends; no work starts again.
        WorkManager.getInstance(app).cancelAllWork().getResult().get(10, TimeUnit.SECONDS);
        // shutdownNow interrupts any task still running, and the test fails if one ignores the
        // interrupt for 30 s.
        workers.shutdownNow();
        assertTrue("the test's work ended", workers.awaitTermination(30, TimeUnit.SECONDS));
        // The request queue is a static field of PrefsHelper, reached by reflection. It is stopped
        // and cleared so that the next test builds a new one against its own backend.
        Field queue = PrefsHelper.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            ((RequestQueue) queue.get(null)).stop();
            queue.set(null, null);
        }
        // The backend is stopped only after the work and the queue, so nothing sends to it while
        // it shuts down.
        server.stop();
        System.clearProperty(PrefsHelper.BACKEND_PROPERTY);
    }

    /**
     * A form POST to the backend's /app_api_v8/<script>, as another phone would send it; fields
     * the app URL-encodes itself (names, descriptions, addresses) must be given encoded too.
     */
    protected String post(String script, String... fieldsAndValues) throws IOException {
        // Arguments alternate name and value, and only the values are URL-encoded. For example,
        // ("full_name", "A+B") sends full_name=A%2BB. An odd count leaves the last name without a
        // value, and indexing past the array throws.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fieldsAndValues[i]).append('=')
                    .append(URLEncoder.encode(fieldsAndValues[i + 1], "UTF-8"));
        }
        // Setting doOutput and writing a body makes this a POST. getInputStream throws IOException
        // on an error status, so a failing script fails the test.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/app_api_v8/" + script).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Makes this device a registered account (state 4) of the mobile number, living in
     * Libreville (city 1), and registers it on the backend; returns its user id.
     */
    protected String signIn(String mobile, String fullName) throws IOException {
        // The user id is dial code 241 followed by the mobile number, so "06123456" gives
        // "24106123456".
        String userId = "241" + mobile;
        // Spaces in the name become '+', which post then encodes once more. The answer must be
        // exactly "new_user".
        assertEquals("new_user", post("registerNewUser.php", "user_id", userId, "token_id", "", "uuid", "uuid-" + mobile,
                "profile_photo", "", "country_id", "GA", "phone_number", mobile, "full_name", fullName.replace(' ', '+'),
                "professional_status", "Job+seeker", "city_id", "1"));
        // The local preferences are written only after the backend has accepted the registration.
        PrefsHelper.putString(app, "country_iso", "GA");
        PrefsHelper.putString(app, "country_dial_code", "241");
        PrefsHelper.putString(app, "user_mobile_number", mobile);
        PrefsHelper.putString(app, "international_phone_number", "+241" + mobile);
        PrefsHelper.putString(app, "user_id", userId);
        PrefsHelper.putString(app, "uuid", "uuid-" + mobile);
        PrefsHelper.putString(app, "full_name", fullName);
        PrefsHelper.putInt(app, "city_id", 1);
        PrefsHelper.putString(app, "city_name", "Libreville");
        PrefsHelper.putInt(app, "user_account_state", 4);
        return userId;
    }

    /**
     * A tap a second after the last one: the app's DebouncedClickListener ignores a tap that
     * comes within a second of the previous one (and of the device clock's start).
     */
    protected static void tap(View view) {
        // Moving the main looper's clock on by a second also runs every message that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick returns false when the view has no click listener, so a tap on a view
        // without one fails the test.
        assertTrue(view.performClick());
    }

    /**
     * Lets the app's last request to that script time out as Volley does when no answer comes in
     * time: the request's retry policy is asked on a network thread and must give up by throwing
     * the timeout, which then reaches the request's error listener on the main thread.
     */
    protected void timeOut(String script) throws InterruptedException {
        Request<?> request = null;
        // The last match wins. The URL must end with "/script", so a URL with a query string never
        // matches.
        for (Request<?> each : queued) {
            if (each.getUrl().endsWith("/" + script)) request = each;
        }
        assertNotNull("no request to " + script, request);
        RetryPolicy policy = request.getRetryPolicy();
        TimeoutError timeout = new TimeoutError();
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread network = new Thread(() -> {
            try {
                policy.retry(timeout);
            } catch (Throwable e) {
                thrown.set(e);
            }
        });
        // Toasts are cleared first, so a test reads only those shown while the request fails.
        ShadowToast.reset();
        network.start();
        network.join();
        // assertSame requires the very TimeoutError passed in, so a policy that retries by
        // returning normally, or that throws another error, fails the test.
        assertSame("the request to " + script + " gives up", timeout, thrown.get());
        // This idle runs whatever the policy posted to the main looper. deliverError then calls
        // the error listener on this thread, and the second idle runs what that listener posted.
        shadowOf(Looper.getMainLooper()).idle();
        request.deliverError(timeout);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes the device off the network; online() brings it back. Both tell the network's listeners. */
    protected void offline() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The active network is read before it is cleared, so the callbacks learn which network
        // was lost.
        android.net.Network lost = connectivity.getActiveNetwork();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(lost);
        }
    }

    protected void online() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), wifi);
        }
    }

    /** Waits until WorkManager has finished the work the app scheduled (the download sync) that many times in all. */
    protected void awaitWorkRuns(int runs) {
        // The count adds up over the whole test, so waiting for a second run takes 2, not 1.
        idleUntil("the scheduled work", () -> workRuns.get() >= runs);
    }

    /** Hands an intent of the messaging stand-in to the app's messaging service. */
    protected void deliver(Intent intent) {
        // Each call builds a new service instance, creates it and sends one start command with
        // flags 0 and start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    /** A push as FCM delivers it to the app's messaging service. */
    protected void push(String message) {
        deliver(new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", message));
    }

    /** The app's download sync work (REFRESH_OFFERS) as WorkManager holds it. */
    protected WorkInfo refreshWork() {
        try {
            // The first entry for the unique name is returned. When there is none, get(0) throws,
            // and that is wrapped in IllegalStateException like any other failure of the lookup.
            return WorkManager.getInstance(app).getWorkInfosForUniqueWork("REFRESH_OFFERS").get().get(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected void registerOther() throws IOException {
        assertEquals("new_user", post("registerNewUser.php", "user_id", OTHER, "token_id", "", "uuid", "uuid-other",
                "profile_photo", "", "country_id", "GA", "phone_number", "07654321", "full_name", "Paul+Mba",
                "professional_status", "Manager", "city_id", "1"));
    }

    /** An offer posted by that user in that category and city; returns its server id. */
    protected String offer(String userId, String category, String city, String description) throws IOException {
        return post("createOffer.php", "user_id", userId, "job_category_id", category, "city_id", city, "lang", "en",
                "job_description", description, "gender", "MF", "posted_date_time", String.valueOf(posted++));
    }

    /** A home app that takes badge counts (ShortcutBadger's default broadcast). */
    protected ComponentName installBadgeLauncher() {
        ComponentName launcher = new ComponentName("fr.neamar.kiss", "fr.neamar.kiss.Badges");
        // The component gets a receiver that answers the badge-count action, so a broadcast
        // addressed to its package finds it.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        return launcher;
    }

    /** The last count the app sent to that home app's badge, -1 if none. */
    protected int lastBadge(ComponentName launcher) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The recorded broadcasts are scanned from newest to oldest, and the scan stops at the
        // first one addressed to that package.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (launcher.getPackageName().equals(sent.get(i).getPackage())) return sent.get(i).getIntExtra("badge_count", -1);
        }
        return -1;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), 15 s at most. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        // The deadline uses the wall clock, because backend answers and worker threads run in real
        // time while the main looper runs only when it is idled here.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The short sleep gives network and worker threads time to post their results
                // before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    protected <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(app, screen));
    }

    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup runs the activity through create, start and resume, then makes it visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen the app started, which must be of the given class, opened as Android would. */
    protected <T extends Activity> T follow(Class<T> screen) {
        // getNextStartedActivity takes the intent off the record, so the same start cannot be
        // followed twice. The recorded intent itself is then used, keeping its extras and flags.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return launch(screen, next);
    }

    /** The texts of the visible views of a screen, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * A view that is not VISIBLE, whether GONE or INVISIBLE, hides its whole subtree. Empty texts
     * give no line, and children are visited in order, depth first, so button labels appear too.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
