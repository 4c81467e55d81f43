package unnamed;

import android.widget.CompoundButton;

import com.velnebex.app.CropView;
import com.velnebex.app.MainActivity;

/**
 * Check-change listener; kind picks the target. 1: the editor's zoom switch (MainActivity) turns
 * the crop view's 8% zoom on or off.
 */
public final class ZoomSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object target;

    public ZoomSwitchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.kind) {
            case 1: {
                CropView cropView = ((MainActivity) this.target).cropView;
                if (cropView != null) {
                    cropView.getEditorSettings().zoomEnabled = isChecked;
                    cropView.invalidate();
                }
                return;
            }
            default:
                return;
        }
    }
}
