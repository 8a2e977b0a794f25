// Stand-in for Firebase Cloud Messaging: getToken() gives this installation's push token, made on
// the device (random) the first time and kept in the stand-in's own SharedPreferences
// ("firebase_messaging_stand_in"), so it stays the same. When the token is first made it is also
// handed to the app's messaging service (the one whose intent filter takes
// "com.google.firebase.MESSAGING_EVENT") as a "com.google.firebase.messaging.NEW_TOKEN" intent,
// which ends in its onNewToken(token), as FCM does.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.List;

public class FirebaseMessaging {
    private static final String TAG = "FirebaseMessaging";
    private static final String PREFS = "firebase_messaging_stand_in";

    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    /**
     * The SDK's getInstance throws when the default FirebaseApp is not initialized; this one never
     * does.
     */
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<String> getToken() {
        Context app = currentApplication();
        if (app == null) return Tasks.forException(new IllegalStateException("No application context."));
        String token;
        boolean made = false;
        synchronized (this) {
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            token = prefs.getString("token", null);
            if (token == null) {
                token = newToken();
                prefs.edit().putString("token", token).apply();
                made = true;
            }
        }
        if (made) deliverNewToken(app, token);
        // The Task is already complete when returned; the SDK's completes once the FCM servers
        // have issued the token.
        return Tasks.forResult(token);
    }

    private static void deliverNewToken(Context app, String token) {
        Intent probe = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(probe, 0);
        if (services == null || services.isEmpty()) {
            Log.w(TAG, "No service of this app handles " + FirebaseMessagingService.ACTION_MESSAGING_EVENT + "; new token not delivered");
            return;
        }
        Intent intent = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .setClassName(app.getPackageName(), services.get(0).serviceInfo.name)
                .putExtra("token", token);
        try {
            app.startService(intent);
        } catch (IllegalStateException | SecurityException e) {
            Log.w(TAG, "Could not start the messaging service with the new token", e);
        }
    }

    private static String newToken() {
        byte[] bytes = new byte[96];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /** The running application (the real SDK gets it from its init provider, which the stand-in lacks). */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
