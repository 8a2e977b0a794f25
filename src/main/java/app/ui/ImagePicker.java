/*
 * Stateless launcher of the system content picker for images. It returns at once, and the caller's
 * own onActivityResult must handle the answer.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {
    /**
     * Opens the gallery; the picked image comes back to onActivityResult with request code 9162
     * and its Uri in getData().
     */
    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, 9162);
    }
}
