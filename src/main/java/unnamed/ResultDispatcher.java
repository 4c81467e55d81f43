package unnamed;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;

/**
 * Play services ~ com.google.android.gms.cloudmessaging.Rpc: its private send of one request
 * bundle, whose task completes with the reply. Only what HttpRequestHelper uses.
 */
public abstract class ResultDispatcher {
    /**
     * The reply arrives through the returned task, not as a direct return value.
     */
    public abstract Task<Bundle> dispatch(Bundle data);
}
