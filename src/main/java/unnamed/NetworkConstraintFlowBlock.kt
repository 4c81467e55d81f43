package unnamed

import androidx.work.Constraints
import androidx.work.impl.constraints.ConstraintsState
import kotlinx.coroutines.channels.ProducerScope
import kotlin.coroutines.Continuation

/**
 * WorkManager ~ the callbackFlow block of NetworkRequestConstraintController.track: runs
 * NetworkCallbackFlow for one collection. The continuation argument is unused (always null).
 */
class NetworkConstraintFlowBlock(
    private val constraints: Constraints,
    private val controller: NetworkRequestConstraintController,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (ProducerScope<ConstraintsState>) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(producerScope: ProducerScope<ConstraintsState>) {
        // The cast widens the element type to what NetworkCallbackFlow.run takes. Each collection
        // gets its own NetworkCallbackFlow.
        NetworkCallbackFlow(constraints, controller).run(producerScope as ProducerScope<Any>)
    }
}
