package unnamed;

import android.os.Bundle;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Continuations by kind. Kind 0: Play services ~ Rpc's continuation of a resent request (a
 * synthetic lambda there): a reply that again carries "google.messenger" ends as null, any other
 * reply is the result.
 */
public final class TaskFailureHandler implements SuccessContinuation<Bundle, Bundle> {
    public static final TaskFailureHandler INSTANCE = new TaskFailureHandler(0);

    public final int kind;

    public TaskFailureHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Task<Bundle> then(Bundle reply) {
        switch (kind) {
            default:
                if (reply != null && reply.containsKey("google.messenger")) {
                    return Tasks.forResult(null);
                }
                return Tasks.forResult(reply);
        }
    }
}
