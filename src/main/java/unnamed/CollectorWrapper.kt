/*
 * Forwards each value to the delegate collector; an exception from that emit is stored in the
 * shared holder, then rethrown.
 */
package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class CollectorWrapper(@JvmField val delegate: FlowCollector<Any?>, @JvmField val exceptionHolder: Ref.ObjectRef<Throwable?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        try {
            delegate.emit(value)
        } catch (t: Throwable) {
            exceptionHolder.element = t
            throw t
        }
    }
}
