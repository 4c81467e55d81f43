package unnamed;

import com.google.android.gms.tasks.Task;

/**
 * Firebase Messaging ~ the two result continuations of FcmBroadcastProcessor (private lambdas):
 * a message sent to the bound service counts as started (-1); the start that fell back to binding
 * reports 403.
 */
public final class FcmBroadcastLambdas {
    private FcmBroadcastLambdas() {
    }

    /**
     * The task's outcome is ignored: every completion maps to -1.
     */
    public static Integer bound(Task<?> task) {
        return -1;
    }

    /**
     * Always 403, whatever the task's result.
     */
    public static Integer boundFallback(Task<?> task) {
        return 403;
    }
}
