// Stand-in for SegmentedProgressBar: a row of segments (as in a story viewer). The first
// "completed" segments are full; playSegment(ms) fills the next one over that many milliseconds
// (the bar counts it completed when it is full); pause() and resume() hold and continue the fill.
package com.carlosmuvi.segmentedprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class SegmentedProgressBar extends View {
    private static final long FRAME_MILLIS = 16L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final float gap;

    private int segmentCount = 1;
    private int completedSegments = 0;

    // The segment being filled: its duration, the fill time run before the last pause, and the
    // uptime at which it last started running (or -1 when paused or not playing).
    private long playDuration = 0;
    private long playedBeforePause = 0;
    private long runningSince = -1;
    private boolean playing = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing || runningSince < 0) return;
            if (playedMillis() >= playDuration) {
                stopPlaying();
                completedSegments = Math.min(segmentCount, completedSegments + 1);
            } else {
                mainHandler.postDelayed(this, FRAME_MILLIS);
            }
            invalidate();
        }
    };

    public SegmentedProgressBar(Context context) {
        this(context, null);
    }

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap and both colours are fixed here, and attrs go only to View; the library's bar
        // reads its segment count, colours and gap from XML attributes.
        gap = 4 * getResources().getDisplayMetrics().density;
    }

    public void setSegmentCount(int segmentCount) {
        stopPlaying();
        this.segmentCount = Math.max(1, segmentCount);
        this.completedSegments = Math.min(completedSegments, this.segmentCount);
        invalidate();
    }

    public void setCompletedSegments(int completedSegments) {
        stopPlaying();
        this.completedSegments = Math.max(0, Math.min(segmentCount, completedSegments));
        invalidate();
    }

    /** Fills the segment after the completed ones over the given time. */
    public void playSegment(long timeInMilliseconds) {
        stopPlaying();
        if (completedSegments >= segmentCount) return;
        playDuration = Math.max(0, timeInMilliseconds);
        playedBeforePause = 0;
        playing = true;
        runningSince = SystemClock.uptimeMillis();
        mainHandler.post(tick);
    }

    public void pause() {
        if (!playing || runningSince < 0) return;
        playedBeforePause = playedMillis();
        runningSince = -1;
        mainHandler.removeCallbacks(tick);
        invalidate();
    }

    public void resume() {
        if (!playing || runningSince >= 0) return;
        runningSince = SystemClock.uptimeMillis();
        mainHandler.post(tick);
    }

    private long playedMillis() {
        return playedBeforePause + (runningSince < 0 ? 0 : SystemClock.uptimeMillis() - runningSince);
    }

    private void stopPlaying() {
        playing = false;
        runningSince = -1;
        playedBeforePause = 0;
        mainHandler.removeCallbacks(tick);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (3 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(wanted, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float segment = (width - gap * (segmentCount - 1)) / segmentCount;
        float radius = (bottom - top) / 2f;
        for (int i = 0; i < segmentCount; i++) {
            float x = left + i * (segment + gap);
            paint.setColor(0x66FFFFFF);
            canvas.drawRoundRect(x, top, x + segment, bottom, radius, radius, paint);
            float fill = 0f;
            if (i < completedSegments) fill = 1f;
            else if (i == completedSegments && playing) {
                fill = playDuration == 0 ? 1f : Math.min(1f, playedMillis() / (float) playDuration);
            }
            if (fill > 0f) {
                paint.setColor(0xFFFFFFFF);
                canvas.drawRoundRect(x, top, x + segment * fill, bottom, radius, radius, paint);
            }
        }
    }
}
