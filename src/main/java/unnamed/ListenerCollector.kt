/*
 * Keeps the tracker's listener set in step with open flows, all under the tracker's lock. The
 * first listener makes the tracker recompute its state and start. Every added listener gets the
 * current value at once. Removing the last one stops the tracker.
 */
package unnamed

// Registers a listener on the owner's tracker and removes it again once the flow is closed.
class ListenerCollector(
    private val owner: TrackerBase,
) {
    open suspend operator fun invoke(scope: FlowValue<*>) {
        val tracker = owner.tracker
        val listener = FlowListener(owner, scope)
        synchronized(tracker.lock) {
            // If the add reports no change, nothing is delivered, and the listener is still
            // removed on close.
            if (tracker.listeners.add(listener)) {
                if (tracker.listeners.size == 1) {
                    tracker.value = tracker.computeState()
                    tracker.onFirstListener()
                }
                listener.deliver(tracker.value)
            }
        }
        // Suspends until the flow closes, then removes the listener under the same lock.
        scope.awaitClose {
            synchronized(tracker.lock) {
                if (tracker.listeners.remove(listener) && tracker.listeners.isEmpty()) {
                    tracker.onLastListenerRemoved()
                }
            }
        }
    }
}
