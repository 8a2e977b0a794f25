/*
 * Helper that reads an EditText's content as a String, with leading and trailing whitespace and
 * control characters trimmed off.
 */
package app.common.ui.text;

import android.widget.EditText;

public class EditTextUtils {
    /**
     * The text of the field without leading and trailing spaces.
     */
    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
