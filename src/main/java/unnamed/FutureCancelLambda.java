package unnamed;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

/** ExoPlayer ~ Util.transformFutureAsync's listener: a cancelled output cancels its input future. */
public final class FutureCancelLambda {
    public static void run(SettableFuture<?> output, ListenableFuture<?> input) {
        if (output.isCancelled()) {
            // false: the input is cancelled without interrupting a running task.
            input.cancel(false);
        }
    }
}
