/*
 * A zero-argument Kotlin function that, on each call, allocates a new Object array as long as the
 * stored Flow array; only the array's length is read.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.flow.Flow;

public final class FlowArrayFactory extends Lambda implements Function0 {
    final Flow[] flowArray;

    public FlowArrayFactory(Flow[] flowArr) {
        super(0);
        this.flowArray = flowArr;
    }

    @Override
    public final Object[] invoke() {
        Flow[] flowArr = this.flowArray;
        // The slots start null, so three flows give a new array of three nulls.
        Object[] sharedFlowSlotArr = new Object[flowArr.length];

        return sharedFlowSlotArr;
    }
}
