package unnamed;

import android.graphics.Typeface;

import androidx.core.provider.FontsContractCompat;
import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Runnables posted with a target and a value. Kind 4: AndroidX core CallbackWithHandler's post of a
 * retrieved typeface to the font request callback. Kind 10: kotlinx ResumeUndispatchedRunnable of
 * ExecutorDispatcher.
 */
public final class FontDelivery implements Runnable {
    public final Object target;
    public final int kind;
    public final Object value;
    public final boolean flag;

    public FontDelivery(Object target, int kind, Object value, boolean flag) {
        this.target = target;
        this.kind = kind;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public void run() {
        // Kind 10 resumes the continuation undispatched on that dispatcher; every other kind is
        // treated as the typeface delivery.
        switch (kind) {
            case 10:
                ((CancellableContinuation) value).resumeUndispatched((CoroutineDispatcher) target, Unit.INSTANCE);
                return;
            default:
                ((FontsContractCompat.FontRequestCallback) target).onTypefaceRetrieved((Typeface) value);
                return;
        }
    }
}
