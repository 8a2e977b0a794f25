/*
 * Listener receiving a key string and a value string in one call.
 */
package app.callbacks;

public interface PairCallback {
    void onPair(String key, String value);
}
