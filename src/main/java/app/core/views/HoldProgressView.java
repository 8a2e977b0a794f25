/*
 * Draws a ring that fills clockwise while a control is held and turns a completed hold into an
 * action. A row's touch listener passes every event to onHoldTouch, which timestamps the press and
 * re-runs a Runnable about every 16 ms to set the fill from elapsed time. When the fill reaches
 * 100, it runs the supplied action once. setProgress is the single path that clamps the value,
 * redraws and notifies progressListener. holdStart, filling and progress are shared across these
 * steps, so one view tracks one hold at a time.
 */
package app.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belvefen.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Ring around a hold-to-delete control, filled from 0 to 100; every change is reported to
 * progressListener.
 */
public class HoldProgressView extends View {
    // How long a control must be held
    public static final long HOLD_MILLIS = 1500;

    /**
     * Receives every clamped value passed through setProgress; it is nulled on each new press.
     */
    public Function1<Float, Unit> progressListener;
    public long holdStart;
    // The fill of the current hold; null when none is going on
    public Runnable filling;
    public float progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public HoldProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp converted to pixels, for example 6 px at density 2.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setColor(getResources().getColor(R.color.colorRedBody));
    }

    public float getProgress() {
        return progress;
    }

    // Clamped to 0..100, so a full hold reads exactly 100.0F
    public void setProgress(float value) {
        progress = Math.max(0F, Math.min(100F, value));
        invalidate();
        if (progressListener != null) {
            progressListener.invoke(progress);
        }
    }

    /**
     * Touch handling of a hold-to-act control: pressing fills this ring with the time held (a
     * frame at a time, on the clock, so it does not depend on the animation settings) and a full
     * hold runs onFull; lifting earlier (or a scroll taking the touch) empties the ring again. A
     * new press also stops an action still waiting from following this ring.
     */
    public boolean onHoldTouch(final View control, MotionEvent event, final Runnable onFull) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                progressListener = null;
                control.setPressed(true);
                // This stops the previous hold's pending frame before filling is replaced.
                control.removeCallbacks(filling);
                holdStart = SystemClock.uptimeMillis();
                filling = new Runnable() {
                    @Override
                    public void run() {
                        // Stops when released, also if the row was rebound meanwhile
                        if (filling != this || !control.isPressed()) {
                            return;
                        }
                        // Example: holding for 600 ms gives 600 * 100 / 1500 = 40.
                        float held = (SystemClock.uptimeMillis() - holdStart) * 100F / HOLD_MILLIS;
                        if (held < 100F) {
                            setProgress(held);
                            // The delay is roughly one frame. Each run recomputes from the clock,
                            // so a late frame simply jumps ahead.
                            control.postDelayed(this, 16);
                        } else {
                            // Progress is set before onFull runs, so the ring already reads full
                            // when the action starts.
                            setProgress(100F);
                            onFull.run();
                        }
                    }
                };
                // The first run happens immediately: it draws about 0 and schedules the next
                // frame.
                filling.run();
                // Returning true for ACTION_DOWN is what makes Android deliver the rest of the
                // gesture to this control.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                control.setPressed(false);
                // A completed hold keeps its full ring after release; only an unfinished hold is
                // cancelled and emptied.
                if (progress < 100F) {
                    control.removeCallbacks(filling);
                    filling = null;
                    setProgress(0F);
                }
                return true;
            default:
                // Moves are consumed too. If a parent intercepts the gesture, for example to
                // scroll, this control receives ACTION_CANCEL.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rectangle is inset by half the stroke width so the line stays inside the view and is
        // not clipped at the edges.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The arc starts at the top (-90 degrees) and sweeps clockwise; progress 25 gives a
        // 90-degree arc.
        canvas.drawArc(bounds, -90F, 360F * progress / 100F, false, paint);
    }
}
