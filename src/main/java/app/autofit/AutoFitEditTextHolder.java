/*
 * Pairs an AutoFitEditText with a RectF that the constructor creates empty and callers fill in.
 */
package app.autofit;

import android.graphics.RectF;

import com.autofit.et.lib.AutoFitEditText;

public class AutoFitEditTextHolder {
    public final AutoFitEditText editText;
    public final RectF bounds;

    public AutoFitEditTextHolder(AutoFitEditText editText) {
        this.editText = editText;
        this.bounds = new RectF();
    }
}
