package unnamed;

import android.widget.CompoundButton;

import com.velnebex.app.CropView;
import com.velnebex.app.MainActivity;

import kotlin.jvm.internal.Ref;

/**
 * Check-change listener; kind picks the target. 1: the editor's zoom switch (MainActivity) turns
 * the crop view's 8% zoom on or off. 2: the recap dialog's background-music box sets its flag.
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
        // The kind fixes the target's type: 1 needs a MainActivity and 2 a Ref.BooleanRef. Any
        // other kind ignores the change.
        switch (this.kind) {
            case 1: {
                CropView cropView = ((MainActivity) this.target).cropView;
                // The crop view may not exist yet, and then the switch changes nothing.
                if (cropView != null) {
                    cropView.getEditorSettings().zoomEnabled = isChecked;
                    // Redraw so the new zoom setting shows at once.
                    cropView.invalidate();
                }
                return;
            }
            case 2:
                ((Ref.BooleanRef) this.target).element = isChecked;
                return;
            default:
                return;
        }
    }
}
