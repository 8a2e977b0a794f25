// Stand-in for Firebase Cloud Messaging: one push message, made from the extras of the intent
// that delivered it; getData() is its payload (the string extras, less FCM's own keys).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK class also offers getFrom, getMessageId and getNotification; this one has only
 * getData().
 */
public final class RemoteMessage {
    private final Map<String, String> data;

    @SuppressWarnings("deprecation") // Bundle.get: the extras may hold values of any type
    public RemoteMessage(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (!(value instanceof String)) continue;
                if (key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                        || key.equals("message_type") || key.equals("collapse_key")) continue;
                map.put(key, (String) value);
            }
        }
        this.data = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getData() {
        return data;
    }
}
