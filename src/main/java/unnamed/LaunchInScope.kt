/*
 * Collects the wrapped flow to completion and discards every emitted value.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect

class LaunchInScope(private val flow: Flow<Any?>) {
    suspend fun run() {
        flow.collect()
    }
}
