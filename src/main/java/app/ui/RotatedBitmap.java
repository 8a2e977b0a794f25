/*
 * Pairs a bitmap with a rotation in degrees and reports the width and height the bitmap would have
 * after that rotation.
 */
package app.ui;

import android.graphics.Bitmap;

public class RotatedBitmap {
    public int rotation;
    public Bitmap bitmap;

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Reduced modulo 360, so 450 becomes 90. A negative input stays negative, so -450 becomes
        // -90.
        this.rotation = rotation % 360;
    }
    public int getRotatedWidth() {
        // With no bitmap, both dimensions are 0.
        if(bitmap == null) {
            return 0;
        }

        // An even number of quarter turns keeps the sides as they are. For example, 90/90 = 1 is
        // odd, so the height is reported as the width. An angle below 90, such as 45, counts as 0.
        if ((rotation / 90) % 2 == 0) {
            return bitmap.getWidth();
        }
        else {
            return bitmap.getHeight();
        }
    }
    public int getRotatedHeight() {
        if(bitmap == null) {
            return 0;
        }
        if((rotation/90) % 2 == 0) {
            return bitmap.getHeight();
        }
        else {
            return bitmap.getWidth();
        }
    }
}
