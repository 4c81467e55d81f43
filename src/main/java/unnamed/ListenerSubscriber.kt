/*
 * Watches the constraints of one work spec and reports their combined state to a listener.
 */
package unnamed

import androidx.work.impl.constraints.OnConstraintsStateChangedListener as Listener
import androidx.work.impl.model.WorkSpec as Spec
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged

class ListenerSubscriber(
    private val controllers: ConstraintControllers,
    private val spec: Spec,
    private val listener: Listener
) {
    suspend fun subscribe() {
        // Only controllers that apply to this spec are tracked, and distinctUntilChanged drops
        // repeated equal states, so the listener is called only on a change. This suspends for as
        // long as the combined flow keeps emitting.
        controllers.controllers
            .filter { it.hasConstraint(spec) }
            .map { it.track(spec.constraints) }
            .let { flows ->
                ArrayFlow(flows.toList().toTypedArray())
                    .distinctUntilChanged()
                    .collect { state ->
                        listener.onConstraintsStateChanged(spec, state)
                    }
            }
    }
}
