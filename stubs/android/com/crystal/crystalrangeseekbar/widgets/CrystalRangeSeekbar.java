// Stand-in for Crystal Range Seekbar: a bar with two thumbs selecting a whole-number range
// [selected min, selected max] inside [min value, max value] (default 0..100; the stand-in reads
// no custom attributes, so a screen sets its bounds with setMinValue/setMaxValue(...).apply()).
// Dragging a thumb reports valueChanged on every step and finalValue when the finger lifts;
// apply() puts the thumbs at the bounds and reports valueChanged. Setting the change listener
// reports the current range at once.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {
    private float minValue = 0f;
    private float maxValue = 100f;
    private int selectedMin = 0;
    private int selectedMax = 100;

    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float barHeight;
    private int draggedThumb = -1; // 0 = min thumb, 1 = max thumb

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Thumb radius and bar height are fixed here. The library takes such sizes from its own
        // attributes.
        thumbRadius = 12 * density;
        barHeight = 4 * density;
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    /** Applies the bounds set before it and puts the thumbs at them. */
    public void apply() {
        if (maxValue < minValue) maxValue = minValue;
        selectedMin = clamp(Math.round(minValue));
        selectedMax = Math.max(selectedMin, clamp(Math.round(maxValue)));
        invalidate();
        notifyChanged();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.changeListener = listener;
        notifyChanged();
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        this.finalValueListener = listener;
    }

    private int clamp(int value) {
        return (int) Math.max(Math.ceil(minValue), Math.min(Math.floor(maxValue), value));
    }

    private void notifyChanged() {
        if (changeListener != null) changeListener.valueChanged(selectedMin, selectedMax);
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xOf(int value) {
        float span = maxValue - minValue;
        float fraction = span <= 0 ? 0 : (value - minValue) / span;
        return left() + fraction * (right() - left());
    }

    private int valueAt(float x) {
        float width = right() - left();
        float fraction = width <= 0 ? 0 : (x - left()) / width;
        fraction = Math.max(0f, Math.min(1f, fraction));
        return clamp(Math.round(minValue + fraction * (maxValue - minValue)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) Math.ceil(2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(Math.max(wanted, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int accent = accentColor();
        paint.setStyle(Paint.Style.FILL);
        // Colours are fixed here: a light grey bar, then the theme accent (or a fixed fallback)
        // for the range and both thumbs. The library takes bar, highlight and thumb colours, and
        // thumb images, from its own attributes.
        paint.setColor(0xFFC8C8C8);
        canvas.drawRect(left(), cy - barHeight / 2, right(), cy + barHeight / 2, paint);
        float x1 = xOf(selectedMin);
        float x2 = xOf(selectedMax);
        paint.setColor(accent);
        canvas.drawRect(x1, cy - barHeight / 2, x2, cy + barHeight / 2, paint);
        canvas.drawCircle(x1, cy, thumbRadius, paint);
        canvas.drawCircle(x2, cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float d1 = Math.abs(x - xOf(selectedMin));
                float d2 = Math.abs(x - xOf(selectedMax));
                // On equal distance, take the thumb that can move towards the touch.
                if (d1 < d2 || (d1 == d2 && x < xOf(selectedMin))) draggedThumb = 0;
                else draggedThumb = 1;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                moveThumb(x);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (draggedThumb >= 0) moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
                if (draggedThumb >= 0) {
                    moveThumb(x);
                    draggedThumb = -1;
                    setPressed(false);
                    if (finalValueListener != null) finalValueListener.finalValue(selectedMin, selectedMax);
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                draggedThumb = -1;
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        int value = valueAt(x);
        int oldMin = selectedMin;
        int oldMax = selectedMax;
        if (draggedThumb == 0) selectedMin = Math.min(value, selectedMax);
        else selectedMax = Math.max(value, selectedMin);
        if (selectedMin != oldMin || selectedMax != oldMax) {
            invalidate();
            notifyChanged();
        }
    }

    private int accentColor() {
        TypedValue value = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return 0xFF3F51B5;
    }
}
