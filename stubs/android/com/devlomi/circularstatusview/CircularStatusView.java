// Stand-in for CircularStatusView: a ring split into portions (as around a status avatar), each
// drawn in its own colour, with a gap of portionSpacing degrees between portions.
package com.devlomi.circularstatusview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

public class CircularStatusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int portionsColor = 0xFF2196F3;
    private int portionSpacing = 5;
    private int[] colors = {portionsColor};

    public CircularStatusView(Context context) {
        this(context, null);
    }

    /**
     * attrs go only to View here; the library's view reads its portion count, colour, width and
     * spacing from these XML attributes.
     */
    public CircularStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setPortionsCount(int portionsCount) {
        colors = new int[Math.max(0, portionsCount)];
        Arrays.fill(colors, portionsColor);
        invalidate();
    }

    /** Gap between two portions, in degrees. */
    public void setPortionSpacing(int spacing) {
        this.portionSpacing = spacing;
        invalidate();
    }

    /** Colours every portion. */
    public void setPortionsColor(int color) {
        this.portionsColor = color;
        Arrays.fill(colors, color);
        invalidate();
    }

    public void setPortionColorForIndex(int index, int color) {
        colors[index] = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = colors.length;
        if (n == 0) return;
        float stroke = paint.getStrokeWidth();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h) - stroke;
        if (size <= 0) return;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        oval.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
        float slice = 360f / n;
        float spacing = n == 1 ? 0f : Math.min(portionSpacing, slice - 1f);
        for (int i = 0; i < n; i++) {
            paint.setColor(colors[i]);
            canvas.drawArc(oval, -90f + i * slice + spacing / 2f, slice - spacing, false, paint);
        }
    }
}
