/*
 * WorkManager constraint controller for work that requires a specific NetworkRequest.
 * hasConstraint picks out such work, and track turns the constraints into a callback flow driven
 * by NetworkConstraintFlowBlock. That block receives this controller and with it the
 * ConnectivityManager and initial timestamp. Polling through isCurrentlyConstrained is not
 * supported for constrained work.
 */
package unnamed;

import android.net.ConnectivityManager;
import androidx.work.Constraints;
import androidx.work.impl.constraints.ConstraintsState;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.model.WorkSpec;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class NetworkRequestConstraintController implements ConstraintController {
    public final ConnectivityManager connectivityManager;
    public final long initialTimestamp;

    public NetworkRequestConstraintController(ConnectivityManager connectivityManager) {
        // The timestamp is read from ConstraintDefaults once per controller.
        long timestamp = ConstraintDefaults.defaultTimestamp;
        this.connectivityManager = connectivityManager;
        this.initialTimestamp = timestamp;
    }

    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        Intrinsics.checkNotNullParameter(workSpec, "workSpec");
        return workSpec.constraints.getRequiredNetworkRequest() != null;
    }

    @Override
    public final boolean isCurrentlyConstrained(WorkSpec workSpec) {
        // Work with a network request that reaches here throws; all other work reports not
        // constrained.
        if (hasConstraint(workSpec)) {
            throw new IllegalStateException("isCurrentlyConstrained() must never be called onNetworkRequestConstraintController. isCurrentlyConstrained() is called only on older platforms where NetworkRequest isn't supported");
        }
        return false;
    }

    @Override
    public final Flow<ConstraintsState> track(Constraints constraints) {
        Intrinsics.checkNotNullParameter(constraints, "constraints");
        NetworkConstraintFlowBlock block = new NetworkConstraintFlowBlock(constraints, this, null);
        return FlowKt.callbackFlow(block);
    }
}
