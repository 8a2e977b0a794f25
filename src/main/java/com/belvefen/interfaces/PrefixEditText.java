/*
 * Shows the String held in the view's tag as a fixed prefix: the first measure widens the left
 * padding by the prefix's width so typed text starts after it, and every draw paints the prefix
 * into that gap. The tag must hold a non-null String before the first measure.
 */
package com.belvefen.interfaces;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

// Draws the view's tag as a fixed prefix in front of the entered text.
public class PrefixEditText extends AppCompatEditText {

    /**
     * -1 marks "not yet measured"; afterwards it holds the original left compound padding, the x
     * at which the prefix is drawn.
     */
    public float prefixLeft = -1;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs once only, because after setPadding getCompoundPaddingLeft already includes the
        // prefix and a repeat would widen the gap on every measure. Example: compound padding 16
        // and a prefix 30 wide give left padding 46, with the prefix drawn at x 16.
        if (prefixLeft == -1) {
            String prefix = (String) getTag();
            int length = prefix.length();
            float[] widths = new float[length];
            getPaint().getTextWidths(prefix, widths);
            float textWidth = 0;
            for (float w : widths) {
                textWidth += w;
            }
            prefixLeft = getCompoundPaddingLeft();

            setPadding((int) (prefixLeft + textWidth), getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    public PrefixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String prefix = (String) getTag();
        // getLineBounds returns the first line's baseline, so the prefix shares the text's
        // baseline and paint.
        canvas.drawText(prefix, prefixLeft, getLineBounds(0, null), getPaint());
    }
}
