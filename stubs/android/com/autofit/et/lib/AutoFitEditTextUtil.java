// Stand-in for AutoFitEditText: setNormalization makes a touch anywhere on the screen outside the
// field close the soft keyboard and, when the field's text no longer fits even at its minimum
// size, join its lines so it takes less room.
package com.autofit.et.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

public class AutoFitEditTextUtil {
    private AutoFitEditTextUtil() {
    }

    public static void setNormalization(final Activity activity, View rootView, final AutoFitEditText editText) {
        if (rootView instanceof AutoFitEditText) return;
        rootView.setOnTouchListener((v, event) -> {
            View focus = activity.getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (focus != null && imm != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            if (editText.isOverflowing() && editText.getText() != null) {
                editText.setText(editText.getText().toString().replace("\n", " "));
            }
            return false;
        });
        if (rootView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) rootView;
            for (int i = 0; i < group.getChildCount(); i++) {
                setNormalization(activity, group.getChildAt(i), editText);
            }
        }
    }
}
