package unnamed

import androidx.work.impl.constraints.ConstraintsState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combineTransform

/**
 * WorkManager ~ the combine(flows) flow R8 inlined into WorkConstraintsTracker.track: the latest
 * state of every controller, folded by DefaultValueCollector.
 */
class ArrayFlow(flows: Array<Flow<ConstraintsState>>) :
    Flow<ConstraintsState> by combineTransform(*flows, transform = { states -> DefaultValueCollector()(this, states) })
