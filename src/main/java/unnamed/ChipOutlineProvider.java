/*
 * Supplies a view's outline from the wrapped Chip's drawable instead of from the view passed in.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import android.graphics.drawable.Drawable;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        Drawable shapeAppearance = this.chip.getChipDrawable();
        if (shapeAppearance != null) {
            shapeAppearance.getOutline(outline);
        } else {
            // Without a chip drawable the outline is set fully transparent, so it casts no visible
            // shadow.
            outline.setAlpha(0.0f);
        }
    }
}
