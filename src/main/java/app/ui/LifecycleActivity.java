package app.ui;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Listeners run after the platform callback returns, in list order, so each sees the activity
 * already created, started, stopped or destroyed.
 */
public abstract class LifecycleActivity extends Activity {
    /**
     * Add listeners before onCreate to receive onCreate2. Adding or removing a listener while a
     * callback loop runs throws ConcurrentModificationException.
     */
    public final ArrayList<LifecycleListener> listeners = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for(LifecycleListener listener : listeners)
            listener.onCreate2(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for(LifecycleListener listener : listeners)
            listener.onDestroy2(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        for(LifecycleListener listener : listeners)
            listener.onStart2(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        for(LifecycleListener listener : listeners)
            listener.onStop2(this);
    }

    public interface LifecycleListener {
        void onStart2(LifecycleActivity src);
        void onStop2(LifecycleActivity src);
        void onCreate2(LifecycleActivity src);
        void onDestroy2(LifecycleActivity src);
    }

    /**
     * No-op base class, so a listener overrides only the callbacks it needs.
     */
    public static class LifecycleAdapter implements LifecycleListener {
        @Override
        public void onStart2(LifecycleActivity src) {
        }

        @Override
        public void onStop2(LifecycleActivity src) {

        }

        @Override
        public void onCreate2(LifecycleActivity src) {

        }

        @Override
        public void onDestroy2(LifecycleActivity src) {

        }
    }
}
