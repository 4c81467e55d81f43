/*
 * Handles a seek bar's moves by updating its label and, straight away, the crop view's selected
 * text or last logo; starting and stopping a drag do nothing. The crop view is read from the
 * activity on each change, so when it is missing only the drawing step is skipped and the label
 * still updates.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.velnebex.app.CropView;
import com.velnebex.app.LogoOverlay;
import com.velnebex.app.MainActivity;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Seek bar listener that also writes its label; kind picks the bar: 0 the text size (twice the
 * progress, with the current colour, on the selected text), 1 the opacity of the last logo in
 * percent.
 */
public final class LabelSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView label;
    public final MainActivity activity;
    public final int kind;

    public LabelSeekListener(TextView label, MainActivity activity, int kind) {
        this.label = label;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        CropView cropView = this.activity.cropView;
        switch (this.kind) {
            case 0: {
                // Progress 15 gives size 30 and the label "Size: 30"; the size goes to the crop
                // view with the activity's current text colour.
                float size = progress * 2;
                if (this.label != null) this.label.setText("Size: " + (int) size);
                if (cropView != null) cropView.setSelectedTextStyle(size, this.activity.textColor);
                return;
            }
            default: {
                if (this.label != null) this.label.setText("Opacity: " + progress + "%");
                if (cropView == null) return;
                List<LogoOverlay> logos = cropView.getLogoOverlays();
                LogoOverlay logo = CollectionsKt.lastOrNull(logos);
                if (logo != null) {
                    // Progress 40 gives opacity 0.4, and invalidate redraws the crop view; with no
                    // logo nothing changes.
                    logo.opacity = progress / 100.0f;
                    cropView.invalidate();
                }
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
