/*
 * Listener with a single argument-free method, onDone, and no result.
 */
package app.callbacks;

public interface VoidCallback {
    void onDone();
}
