/*
 * Each move of a bar turns its integer progress into one panel value, then calls the panel's
 * applyAction if one is set, so the effect is applied again at once. Only the speed bar also
 * notifies valueListener.
 */
package unnamed;

import android.widget.SeekBar;

/**
 * Seek bars of the effects panel (ranges as in layout_effects): 0 saturation p/100, 1 freeze
 * duration (p+1)*100 ms, 2 speed (p+5)/10 (0.5x to 2x, also the preview speed), 3 brightness
 * (p-50)/100, 4 contrast p/100.
 */
public final class EffectsSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final EffectsPanel panel;

    public EffectsSeekBarListener(EffectsPanel panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        EffectsPanel p = this.panel;
        switch (this.kind) {
            case 0:
                // Progress 75 gives 0.75.
                p.saturation = progress / 100.0f;
                break;
            case 1:
                // The +1 keeps the duration above zero: progress 0 gives 100 ms, progress 9 gives
                // 1000 ms.
                p.freezeDurationMs = (progress + 1) * 100.0f;
                break;
            case 2: {
                // Progress 0 gives 0.5, 5 gives 1.0, 15 gives 2.0.
                p.playbackSpeed = (progress + 5) / 10.0f;
                ActivityListener speedListener = p.valueListener;
                // valueListener may be unset; the speed is then only stored.
                if (speedListener != null) {
                    speedListener.invoke(Float.valueOf(p.playbackSpeed));
                }
                break;
            }
            case 3:
                // Centred on 50: progress 50 gives 0, 0 gives -0.5, 100 gives 0.5.
                p.brightness = (progress - 50) / 100.0f;
                break;
            // Kind 4, and any kind not matched above, sets contrast.
            default:
                p.contrast = progress / 100.0f;
                break;
        }
        // Runs after every kind, including changes made by code rather than the user.
        ActivityAction apply = p.applyAction;
        if (apply != null) {
            apply.invoke();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
