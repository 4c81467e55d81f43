package unnamed;

import android.view.View;

/**
 * All arguments are ignored. The result depends only on the inherited dispatchEnabled flag.
 */
public final class PassThroughGate extends DispatchGate {
    @Override
    public final boolean shouldDispatch(float value, long time, FontCallback micCaptureListener, View view) {
        return dispatchEnabled;
    }
}
