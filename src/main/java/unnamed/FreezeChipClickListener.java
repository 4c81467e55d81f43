/*
 * Removes the tapped chip's freeze point from the panel's list and redraws the chips.
 */
package unnamed;

import android.view.View;

/**
 * A freeze point chip was tapped: that point is removed.
 */
public final class FreezeChipClickListener implements View.OnClickListener {
    public final EffectsPanel panel;
    public final int index;

    public FreezeChipClickListener(EffectsPanel panel, int index) {
        this.panel = panel;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        EffectsPanel p = this.panel;
        // The index was fixed when the chip was made; one now out of range is ignored, and the
        // chips are rebuilt either way.
        if (this.index >= 0 && this.index < p.freezePoints.size()) {
            p.freezePoints.remove(this.index);
        }
        p.renderFreezeChips();
    }
}
