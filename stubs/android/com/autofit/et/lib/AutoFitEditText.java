// Stand-in for AutoFitEditText: an EditText whose text shrinks to fit its box as it grows, from
// the size given in the layout (android:textSize) down to the minimum set with setMinTextSize
// (pixels); below that it stays at the minimum and the field scrolls.
package com.autofit.et.lib;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

public class AutoFitEditText extends AppCompatEditText {
    private final float maxTextSize;
    private Float minTextSize;
    private boolean fitting;

    public AutoFitEditText(Context context) {
        this(context, null);
    }

    public AutoFitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    public void setMinTextSize(Float minTextSize) {
        this.minTextSize = minTextSize;
        fit();
    }

    public Float get_minTextSize() {
        return minTextSize;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) fit();
    }

    private void fit() {
        // onTextChanged also runs inside the super constructor, before maxTextSize is set.
        if (fitting || maxTextSize <= 0) return;
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0) return;
        CharSequence text = getText() == null ? "" : getText();
        int low = Math.max(1, (int) Math.ceil(minTextSize == null ? 1f : minTextSize));
        int high = Math.max(low, (int) Math.floor(maxTextSize));
        int best = low;
        if (fits(text, low, width, height)) {
            while (low <= high) {
                int mid = (low + high) >>> 1;
                if (fits(text, mid, width, height)) {
                    best = mid;
                    low = mid + 1;
                } else {
                    high = mid - 1;
                }
            }
        }
        if (best != (int) getTextSize()) {
            fitting = true;
            try {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, best);
            } finally {
                fitting = false;
            }
        }
    }

    @SuppressWarnings("deprecation") // StaticLayout's constructor: minSdk 21 has no Builder
    private boolean fits(CharSequence text, int size, int width, int height) {
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(size);
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getHeight() <= height;
    }
}
