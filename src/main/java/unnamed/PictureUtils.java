/*
 * Draws the given Picture into a new Bitmap of the picture's width and height.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Picture;

public abstract class PictureUtils {
    public static final Bitmap toBitmap(Picture picture) {
        Bitmap createBitmap = Bitmap.createBitmap(picture);
        return createBitmap;
    }
}
