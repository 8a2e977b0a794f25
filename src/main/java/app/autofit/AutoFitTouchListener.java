/*
 * Touch listener that hides the soft keyboard on each touch event and, when the fitted text has
 * shrunk below its minimum size, strips its line breaks. Both branches return false, so the touch
 * is never consumed and the view still handles it as usual.
 */
package app.autofit;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.autofit.et.lib.AutoFitEditText;

public final class AutoFitTouchListener implements View.OnTouchListener {
    public final Activity activity;
    public final AutoFitEditText autoFitEditText;

    public AutoFitTouchListener(final Activity activity, final AutoFitEditText autoFitEditText) {
        this.activity = activity;
        this.autoFitEditText = autoFitEditText;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when a focused view exists and that view has a window token.
        if (activity.getCurrentFocus() != null) {
            if (activity.getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }

        // Drop line breaks once the text has shrunk below the minimum size
        if (this.autoFitEditText.get_minTextSize() != null && this.autoFitEditText.getTextSize() < this.autoFitEditText.get_minTextSize()) {
            AutoFitEditText editText = this.autoFitEditText;
            // Every newline is removed and the whole text is replaced.
            editText.setText(editText.getText().toString().replace("\n", ""));
            return false;
        } else {
            return false;
        }
    }
}
