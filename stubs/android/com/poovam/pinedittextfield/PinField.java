// Stand-in for PinEditTextField: an EditText for a code of a fixed number of fields (6 here; the
// stand-in reads no custom attributes). Input stops at that length, and once that many characters
// are in, OnTextCompleteListener.onTextComplete(text) is called; when it returns true the soft
// keyboard is closed.
package com.poovam.pinedittextfield;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

public class PinField extends AppCompatEditText {
    static final int NUMBER_OF_FIELDS = 6;

    private OnTextCompleteListener onTextCompleteListener;

    public PinField(Context context) {
        super(context);
        init();
    }

    public PinField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(NUMBER_OF_FIELDS)});
    }

    public void setOnTextCompleteListener(OnTextCompleteListener listener) {
        this.onTextCompleteListener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also runs inside the super constructor, before this class's fields are set.
        if (onTextCompleteListener != null && text != null && text.length() == NUMBER_OF_FIELDS) {
            if (onTextCompleteListener.onTextComplete(text.toString())) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    public interface OnTextCompleteListener {
        /** @return true if the keyboard should be closed */
        boolean onTextComplete(String enteredText);
    }
}
