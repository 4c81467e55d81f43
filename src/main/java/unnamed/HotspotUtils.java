package unnamed;

import android.view.View;

public abstract class HotspotUtils {
    /**
     * Forwards the touch hotspot coordinates to the view's drawables.
     */
    public static void setHotspot(View view, float x, float y) {
        view.drawableHotspotChanged(x, y);
    }
}
