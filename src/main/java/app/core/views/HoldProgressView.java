package app.core.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belvefen.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Ring around a hold-to-delete control, filled from 0 to 100; every change is reported to
 * progressListener.
 */
public class HoldProgressView extends View {
    public Function1<Float, Unit> progressListener;
    public float progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public HoldProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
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

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, -90F, 360F * progress / 100F, false, paint);
    }
}
