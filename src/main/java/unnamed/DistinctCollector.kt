package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

// Forwards a value only when its key differs from the key of the previously forwarded value
class DistinctCollector(
    private val option: DistinctOptions<Any?, Any?>,
    private val previousKey: Ref.ObjectRef<Any?>,
    private val collector: FlowCollector<Any?>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val key = option.keySelector(value)
        // The NULL sentinel marks that nothing has been forwarded yet, so the first value always
        // passes whatever its key.
        if (previousKey.element == ReaderUtil.NULL || !option.areEquivalent(previousKey.element, key)) {
            // The key is updated before emitting, so comparisons are always made against the last
            // value forwarded downstream.
            previousKey.element = key
            collector.emit(value)
        }
    }
}
