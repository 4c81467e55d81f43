/*
 * Combines saturation, contrast and brightness into one ColorMatrix, applied in that order, and
 * installs it on the paint. The fields take effect only when applyColorFilter runs, and the
 * defaults 1, 1 and 0 are skipped.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public final class EffectRenderer {
    public float brightness;
    public float contrast = 1.0f;
    public final ColorMatrix colorMatrix = new ColorMatrix();
    public float saturation = 1.0f;
    public final Paint paint = new Paint(1);

    public final void applyColorFilter() {
        ColorMatrix colorMatrix = this.colorMatrix;
        // Rebuilding from identity keeps repeated calls from compounding.
        colorMatrix.reset();
        if (this.saturation != 1.0f) {
            ColorMatrix saturationMatrix = new ColorMatrix();
            saturationMatrix.setSaturation(this.saturation);
            colorMatrix.postConcat(saturationMatrix);
        }
        float contrast = this.contrast;
        if (contrast != 1.0f) {
            // Keeps mid-gray fixed: for contrast 1.5, offset = (-0.75 + 0.5) * 255 = -63.75, so
            // 127.5 maps to 1.5 * 127.5 - 63.75 = 127.5.
            float offset = (-0.5f * contrast + 0.5f) * 255.0f;
            colorMatrix.postConcat(new ColorMatrix(new float[]{contrast, 0.0f, 0.0f, 0.0f, offset, 0.0f, contrast, 0.0f, 0.0f, offset, 0.0f, 0.0f, contrast, 0.0f, offset, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        }
        float brightness = this.brightness;
        if (brightness != 0.0f) {
            // Brightness 0.2 adds 51 to each color channel.
            float offset = brightness * 255.0f;
            colorMatrix.postConcat(new ColorMatrix(new float[]{1.0f, 0.0f, 0.0f, 0.0f, offset, 0.0f, 1.0f, 0.0f, 0.0f, offset, 0.0f, 0.0f, 1.0f, 0.0f, offset, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f}));
        }
        this.paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }
}
