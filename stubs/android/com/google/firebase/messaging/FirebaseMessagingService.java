// Stand-in for Firebase Cloud Messaging: the service an app extends to receive pushes. It handles
// the intents FCM would send it: action "com.google.firebase.MESSAGING_EVENT" (its extras are the
// message) -> onMessageReceived(new RemoteMessage(extras)); action
// "com.google.firebase.messaging.NEW_TOKEN" with extra "token" -> onNewToken(token).
// The host sends a push by starting the app's service with such an intent.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * The SDK class also has onDeletedMessages, onMessageSent and onSendError callbacks.
 */
public class FirebaseMessagingService extends Service {
    static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                // This runs on the main thread here; the SDK calls onMessageReceived on a
                // background thread.
                onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
            } else if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                String token = intent.getStringExtra("token");
                if (token != null) onNewToken(token);
            }
        }
        stopSelfResult(startId);
        return START_NOT_STICKY;
    }
}
