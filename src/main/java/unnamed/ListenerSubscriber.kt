package unnamed

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged

class ListenerSubscriber(
    private val controllers: ConstraintControllers,
    private val spec: Spec,
    private val listener: Listener
) {
    suspend fun subscribe() {
        // Only relevant controllers contribute flows; distinctUntilChanged keeps the listener from
        // getting the same combined state twice in a row.
        controllers.controllers
            .filter { it.isRelevant(spec) }
            .map { it.createFlow(spec.key) }
            .let { flows ->
                ArrayFlow(flows.toList().toTypedArray())
                    .distinctUntilChanged()
                    .collect { state ->
                        listener.onEvent(spec, state)
                    }
            }
    }
}
