/*
 * Emits into the collector the first entry of items that differs from ConstraintsMet, or
 * ConstraintsMet itself when the array is empty or every entry equals it.
 */
package unnamed

import androidx.work.impl.constraints.ConstraintsState as VoiceOption
import androidx.work.impl.constraints.ConstraintsState.ConstraintsMet
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultValueCollector{
    suspend operator fun invoke(collector: FlowCollector<VoiceOption>, items: Array<VoiceOption>) {
        val fallback = ConstraintsMet
        val firstNonFallbackValue = items.firstOrNull { it != fallback }
        val result = firstNonFallbackValue ?: fallback
        collector.emit(result)
    }
}
