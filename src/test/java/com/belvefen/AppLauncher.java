/*
 * Runs the app from the command line against a backend on a chosen port and prints each screen it
 * reaches. main stores the port as a system property, runs the single test through JUnitCore,
 * prints every failure's trace and exits with 0 on success or 1 on failure. serverPort reads the
 * same property back and hands the port to AppHarness. The test resolves the launcher activity
 * from the package manager and builds it. It then keeps building whatever activity the previous
 * one started, printing each class name and its view texts, until nothing new was started.
 */
package com.belvefen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;

/**
 * The README's start: runs the replacement backend on the port given (default 8080), points the
 * app at it and launches the app on a Robolectric device through its MAIN/LAUNCHER intent, as
 * Android would, then opens each screen the app starts and prints what it shows.
 */
public class AppLauncher extends AppHarness {
    public static void main(String[] args) {
        // A system property, since the test runs in Robolectric's own class loader.
        System.setProperty("belvefen.port", args.length > 0 ? args[0] : "8080");
        // Failures are printed instead of thrown, so every trace appears before the exit code
        // reports the outcome.
        Result result = new JUnitCore().run(AppLauncher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Override
    protected int serverPort() {
        // Integer.getInteger falls back to 8080 when the property is missing or is not an integer,
        // as when the test runs without main.
        return Integer.getInteger("belvefen.port", 8080);
    }

    @Test
    public void run() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) takes the first activity answering the launcher intent; if none answers, this
        // throws IndexOutOfBoundsException.
        ResolveInfo entry = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(app, entry.activityInfo.name);
        System.out.println("Backend stand-in at " + server.baseUrl());
        Intent next = launcher;
        // getNextStartedActivity returns null once a screen has started nothing new, and that ends
        // the walk.
        while (next != null) {
            Activity screen = open(next);
            idleUntil("the screen to settle", () -> true);
            System.out.println("== " + screen.getClass().getSimpleName()
                    + (screen.isFinishing() ? " (finished)" : ""));
            System.out.print(texts(screen.getWindow().getDecorView()));
            next = shadowOf(app).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        try {
            // The intent must name an explicit component; its class is loaded by name and cast to
            // an Activity subclass.
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() drives create, start, post-create, resume and visible, so the returned
            // activity is showing.
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
