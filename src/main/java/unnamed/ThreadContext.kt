package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Marks a context that has no thread context elements, so there is nothing to restore.
 */
@JvmField val NO_THREAD_ELEMENTS = Variant("NO_THREAD_ELEMENTS", 16, false)

/**
 * Fold operation used by [updateThreadContext] to build the [ThreadState].
 */
@JvmField val UPDATE_STATE = UpdateState

/**
 * Fold operation that counts the elements needing a state update, starting from 0.
 */
@JvmField val COUNT_ELEMENTS = CounterIncrement

/**
 * Fold operation that looks for the single thread context element, starting from null.
 */
@JvmField val FIND_FIRST_ELEMENT = FindFirstElement

/**
 * Restores the thread context elements changed by [updateThreadContext].
 * @param context    - The context
 * @param oldState    - The state returned by [updateThreadContext]
 */
fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    when {
        // Nothing was updated, so there is nothing to restore.
        oldState === NO_THREAD_ELEMENTS -> { // No elements to restore
        }
        // Any other non-ThreadState value is the state returned by a single element's update, so
        // that element is found again and handed its own state back.
        oldState !is ThreadState -> { // the only ThreadContextElement in the context
            @Suppress("UNCHECKED_CAST")
            (context.fold(null, FIND_FIRST_ELEMENT) as ThreadContextElement<Any?>).restoreThreadContext(context, oldState)
        }
        else -> { // restore each element in reverse order
            val state = oldState as ThreadState
            // Reverse of update order, so the last element updated is restored first.
            for (i in state.elements.indices.reversed()) {
                state.elements[i]!!.restoreThreadContext(context, state.values[i])
            }
        }
    }
}

/**
 * Folds the context with [COUNT_ELEMENTS], starting from 0.
 */
fun threadContextSize(context: CoroutineContext) =
    context.fold(0, COUNT_ELEMENTS)!!

/**
 * Updates the thread context elements of the context and returns the state that
 * has to be passed to [restoreThreadContext] afterwards.
 */
fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // Null means the elements are not counted yet. Otherwise the argument is a precomputed count
    // or the only element.
    @Suppress("NAME_SHADOWING")
    val oldState = oldState ?: threadContextSize(context)
    if (oldState === 0) return NO_THREAD_ELEMENTS
    // A non-Int value is taken as the only ThreadContextElement. Its own return value becomes the
    // state.
    if (oldState !is Int) {
        @Suppress("UNCHECKED_CAST")
        return (oldState as ThreadContextElement<Any?>).updateThreadContext(context)
    }
    // The state is sized to the element count.
    return context.fold(ThreadState(oldState, context), UPDATE_STATE)
}
