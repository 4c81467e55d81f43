package unnamed;

import android.net.ConnectivityManager;

/**
 * Handles work whose constraints carry a network request. Such work is observed through track()
 * and is never polled.
 */
public final class NetworkRequestConstraintController implements ConstraintController {
    public final ConnectivityManager connectivityManager;
    public final long initialTimestamp;

    public NetworkRequestConstraintController(ConnectivityManager connectivityManager) {
        // initialTimestamp is fixed at construction from ConstraintDefaults.defaultTimestamp and
        // never changes afterwards.
        long timestamp = ConstraintDefaults.defaultTimestamp;
        this.connectivityManager = connectivityManager;
        this.initialTimestamp = timestamp;
    }

    @Override
    public final boolean hasConstraint(WorkItemSpec workSpec) {
        RuntimeChecks.checkParameterNotNull(workSpec, "workSpec");
        return workSpec.constraints.networkRequest() != null;
    }

    @Override
    public final boolean isConstrained(WorkItemSpec workSpec) {
        // Throws for any spec that has a network request. For every other spec it returns false.
        if (hasConstraint(workSpec)) {
            throw new IllegalStateException("isCurrentlyConstrained() must never be called onNetworkRequestConstraintController. isCurrentlyConstrained() is called only on older platforms where NetworkRequest isn't supported");
        }
        return false;
    }

    @Override
    public final CallbackChannelFlow track(WorkConstraints constraints) {
        RuntimeChecks.checkParameterNotNull(constraints, "constraints");
        NetworkConstraintFlowBlock block = new NetworkConstraintFlowBlock(constraints, this, null);
        // Each collection runs its own block. When the buffer is full, producers suspend rather
        // than drop updates.
        return new CallbackChannelFlow(block, EmptyContext.INSTANCE, -2, OverflowStrategy.SUSPEND);
    }
}
