package app.click;

import android.os.SystemClock;
import android.view.View;

/** Ignores clicks that come sooner than the interval after the previous handled click. */
public abstract class DebouncedClickListener implements View.OnClickListener {
    public final int intervalMillis;
    public long lastClickTime = 0L;

    public abstract void onDebouncedClick(View view);

    public DebouncedClickListener() {
        intervalMillis = 1000;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= this.intervalMillis) {
            this.lastClickTime = SystemClock.elapsedRealtime();
            onDebouncedClick(v);
        }
    }
}
