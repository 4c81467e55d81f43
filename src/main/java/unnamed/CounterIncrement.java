package unnamed;

/**
 * A fold step that counts ObservableMarker items. A non-Integer accumulator counts as 1, and an
 * accumulator of 0 is replaced by the item itself.
 */
public final class CounterIncrement extends LambdaBase implements Function2 {
    public static final CounterIncrement INSTANCE = new CounterIncrement();

    public CounterIncrement() {
        super(2);
    }

    @Override
    public Object invoke(Object acc, Object item) {
        return invoke(acc, (KeyedItem) item);
    }

    public final Object invoke(Object acc, KeyedItem key) {
        if (key instanceof ObservableMarker) {
            Integer num = acc instanceof Integer ? (Integer) acc : null;
            int intValue = num != null ? num.intValue() : 1;
            // For example, an accumulator of 2 and a marker item give 3. Items that are not
            // markers leave the accumulator unchanged.
            return intValue == 0 ? key : Integer.valueOf(intValue + 1);
        }
        return acc;
    }
}
