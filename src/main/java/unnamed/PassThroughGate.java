/*
 * A ViewTimeCycle whose setProperty leaves the view untouched and just returns the inherited
 * mContinue flag.
 */
package unnamed;

import android.view.View;
import androidx.constraintlayout.core.motion.utils.KeyCache;
import androidx.constraintlayout.motion.utils.ViewTimeCycle;

public final class PassThroughGate extends ViewTimeCycle {
    @Override
    public final boolean setProperty(View view, float value, long time, KeyCache micCaptureListener) {
        return mContinue;
    }
}
