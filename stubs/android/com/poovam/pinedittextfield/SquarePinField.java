// Stand-in for PinEditTextField: a PinField drawn as one square box per field, each holding its
// character; the box of the next character to type is outlined in the accent colour.
package com.poovam.pinedittextfield;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

public class SquarePinField extends PinField {
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float gap;

    public SquarePinField(Context context) {
        this(context, null);
    }

    public SquarePinField(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The gap, stroke width and colours are fixed here. The library sets the number of fields,
        // the distance between them, and the field and highlight colours through its own
        // attributes.
        gap = 8 * density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * density);
        setBackground(null);
        setCursorVisible(false);
        if (getMinHeight() <= 0) setMinHeight((int) (48 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = NUMBER_OF_FIELDS;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float side = Math.max(0, Math.min(height, (width - gap * (n - 1)) / n));
        float startX = left + (width - (side * n + gap * (n - 1))) / 2f;
        float startY = top + (height - side) / 2f;

        Editable text = getText();
        int length = text == null ? 0 : text.length();
        TextPaint textPaint = new TextPaint(getPaint());
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int accent = accentColor();

        for (int i = 0; i < n; i++) {
            float x = startX + i * (side + gap);
            boolean next = isFocused() && i == Math.min(length, n - 1);
            boxPaint.setColor(next ? accent : getCurrentHintTextColor());
            float inset = boxPaint.getStrokeWidth() / 2f;
            canvas.drawRect(x + inset, startY + inset, x + side - inset, startY + side - inset, boxPaint);
            if (i < length) {
                float baseline = startY + side / 2f - (fm.ascent + fm.descent) / 2f;
                canvas.drawText(text, i, i + 1, x + side / 2f, baseline, textPaint);
            }
        }
    }

    private int accentColor() {
        TypedValue value = new TypedValue();
        if (getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return getCurrentTextColor();
    }
}
