package com.belvefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.db.DatabaseHelper;
import app.prefs.PrefsHelper;
import server.BackendServer;

/**
 * A device for the tests: the replacement backend started for each test and set as the app's
 * backend, Google Play services installed, WorkManager initialised, media decodable.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected Application app;
    protected BackendServer server;
    private NetworkInfo network;

    @Before
    public void startDevice() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = BackendServer.start(serverPort());
        System.setProperty(PrefsHelper.BACKEND_PROPERTY, server.baseUrl());
        DatabaseHelper.instance = null;
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        // WorkManager keeps its first instance, and with it the first test's app, in statics.
        Field first = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        first.setAccessible(true);
        first.set(null, null);
        WorkManagerImpl.setDelegate(null);
        WorkManager.initialize(app, new Configuration.Builder().build());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** The backend's port; 0 takes any free one. */
    protected int serverPort() {
        return 0;
    }

    @After
    public void stopDevice() throws Exception {
        Field queue = PrefsHelper.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            ((RequestQueue) queue.get(null)).stop();
            queue.set(null, null);
        }
        server.stop();
        System.clearProperty(PrefsHelper.BACKEND_PROPERTY);
    }

    /**
     * A form POST to the backend's /app_api_v8/<script>, as another phone would send it; fields
     * the app URL-encodes itself (names, descriptions, addresses) must be given encoded too.
     */
    protected String post(String script, String... fieldsAndValues) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fieldsAndValues[i]).append('=')
                    .append(URLEncoder.encode(fieldsAndValues[i + 1], "UTF-8"));
        }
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
        String userId = "241" + mobile;
        assertEquals("new_user", post("registerNewUser.php", "user_id", userId, "token_id", "", "uuid", "uuid-" + mobile,
                "profile_photo", "", "country_id", "GA", "phone_number", mobile, "full_name", fullName.replace(' ', '+'),
                "professional_status", "Job+seeker", "city_id", "1"));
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
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.performClick());
    }

    /** Takes the device off the network; online() brings it back. */
    protected void offline() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        if (connectivity.getActiveNetworkInfo() != null) {
            network = connectivity.getActiveNetworkInfo();
        }
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    protected void online() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), 15 s at most. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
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
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen the app started, which must be of the given class, opened as Android would. */
    protected <T extends Activity> T follow(Class<T> screen) {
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
