/*
 * For a back event, scans the dispatcher's callback deque from newest to oldest and stops at the
 * first enabled BackPressCallback, or at null when none is enabled.
 */
package unnamed;

import java.util.ListIterator;

public final class OnBackEventHandler extends LambdaBase implements Mapper {
    final androidx.activity.a dispatcher;

    public OnBackEventHandler(androidx.activity.a aVar) {
        super(1);
        this.dispatcher = aVar;
    }

    @Override
    public Object invoke(Object obj) {
        invoke((BackEventData) obj);
        // The Mapper entry point casts its argument and always returns UnitResult.VALUE.
        return UnitResult.VALUE;
    }

    public final void invoke(BackEventData backEvent) {
        Object previous;
        Checks.requireNotNull(backEvent, "backEvent");
        CallbackDeque callbacks = dispatcher.b;
        // Starting the iterator past the last element makes previous() visit the newest callback
        // first.
        ListIterator listIterator = callbacks.listIterator(callbacks.size());
        // Walk from the newest callback back to the first enabled one
        while (true) {
            if (!listIterator.hasPrevious()) {
                previous = null;
                break;
            } else {
                previous = listIterator.previous();
                if (((BackPressCallback) previous).enabled) {
                    break;
                }
            }
        }
        BackPressCallback backPressCallback = (BackPressCallback) previous;
    }
}
