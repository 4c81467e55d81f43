package unnamed;

public final class FlowArrayFactory extends LambdaBase implements VoidCallback {
    final FlowSource[] flowArray;

    public FlowArrayFactory(FlowSource[] flowArr) {
        super(0);
        this.flowArray = flowArr;
    }

    @Override
    public final Object[] invoke() {
        FlowSource[] flowArr = this.flowArray;
        FlowSlot[] sharedFlowSlotArr = new FlowSlot[flowArr.length];

        return sharedFlowSlotArr;
    }
}
