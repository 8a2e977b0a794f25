/*
 * Base activity that forwards its create, start, stop and destroy callbacks to the registered
 * listeners, each time after the matching superclass method has run. Listeners are called in the
 * order they were added, and the activity itself is passed as src. LifecycleAdapter supplies empty
 * bodies, so a listener needs to override only the callbacks it uses.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public abstract class LifecycleActivity extends Activity {
    /**
     * Add listeners before onCreate to receive onActivityCreated. Adding or removing a listener while a
     * callback loop runs throws ConcurrentModificationException.
     */
    public final ArrayList<LifecycleListener> listeners = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for(LifecycleListener listener : listeners)
            listener.onActivityCreated(this);
    }

    @Override
    public void onDestroy() {
        // super.onDestroy has already finished by the time listeners hear about the destruction.
        super.onDestroy();
        for(LifecycleListener listener : listeners)
            listener.onActivityDestroyed(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        for(LifecycleListener listener : listeners)
            listener.onActivityStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        for(LifecycleListener listener : listeners)
            listener.onActivityStopped(this);
    }

    /**
     * Callbacks arrive in the order the activity's own lifecycle runs: created, started, stopped,
     * destroyed.
     */
    public interface LifecycleListener {
        void onActivityStarted(LifecycleActivity src);
        void onActivityStopped(LifecycleActivity src);
        void onActivityCreated(LifecycleActivity src);
        void onActivityDestroyed(LifecycleActivity src);
    }

    /**
     * Every method is a no-op.
     */
    public static class LifecycleAdapter implements LifecycleListener {
        @Override
        public void onActivityStarted(LifecycleActivity src) {
        }

        @Override
        public void onActivityStopped(LifecycleActivity src) {

        }

        @Override
        public void onActivityCreated(LifecycleActivity src) {

        }

        @Override
        public void onActivityDestroyed(LifecycleActivity src) {

        }
    }
}
