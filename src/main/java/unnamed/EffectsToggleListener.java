/*
 * Each switch stores its checked state in one boolean of the panel, chosen by kind. It then calls
 * the panel's applyAction if set, so the preview reflects the new combination of effects at once.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * Switches of the effects panel: 0 zoom, 1 mirror, 2 freeze frames, 3 frame step, 4 gamma,
 * 5 noise, 6 sharpen.
 */
public final class EffectsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final EffectsPanel panel;

    public EffectsToggleListener(EffectsPanel panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        EffectsPanel p = this.panel;
        switch (this.kind) {
            case 0:
                p.zoomEnabled = isChecked;
                break;
            case 1:
                p.flipEnabled = isChecked;
                break;
            case 2:
                p.freezeEnabled = isChecked;
                break;
            case 3:
                p.frameStepEnabled = isChecked;
                break;
            case 4:
                p.gammaEnabled = isChecked;
                break;
            case 5:
                p.noiseEnabled = isChecked;
                break;
            // Kind 6, and any kind not matched above, sets sharpen.
            default:
                p.sharpenEnabled = isChecked;
                break;
        }
        // Runs after every kind; with no action set, the flag is only stored.
        ActivityAction apply = p.applyAction;
        if (apply != null) {
            apply.invoke();
        }
    }
}
