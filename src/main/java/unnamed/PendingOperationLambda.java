package unnamed;

import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * ExoPlayer ~ the listener SimpleBasePlayer.updateStateForPendingOperation adds to an operation:
 * drop it from the pending set and, when none is left, re-read the state. Both the set and the
 * state update are private to SimpleBasePlayer; nothing in the app builds one.
 */
public final class PendingOperationLambda {
    public static void run(SimpleBasePlayer player, ListenableFuture<?> operation) {
    }
}
