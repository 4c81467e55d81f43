/*
 * Function1 callback that passes the item it receives, together with the stored view and
 * TranslationController, to BindHistoryContinuationKt.deleteItem and returns Unit.
 */
package unnamed;

import android.view.View;

import com.velnebex.app.models.TranslateHistoryItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class HistoryItemLongClickListener implements Function1<Object, Object> {
    /**
     * Selects the branch in invoke: 0 takes the first case, and any other value takes the default.
     */
    public final int type;
    public final TranslationController owner;
    public final View view;

    public HistoryItemLongClickListener(TranslationController owner, View view, int type) {
        this.type = type;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both types delete through BindHistoryContinuation. The argument must be a TranslateHistoryItem, or the cast
        // throws.
        switch (this.type) {
            case 0:
                View historyView = this.view;
                TranslateHistoryItem it = (TranslateHistoryItem) obj;
                BindHistoryContinuationKt.deleteItem(this.owner, historyView, it);
                // Unit.INSTANCE is the Function1 result the caller receives.
                return Unit.INSTANCE;
            default:
                View itemView = this.view;
                TranslateHistoryItem item = (TranslateHistoryItem) obj;
                BindHistoryContinuationKt.deleteItem(this.owner, itemView, item);
                return Unit.INSTANCE;
        }
    }
}
