package unnamed;

import android.view.View;

import com.velnebex.app.models.TranslateHistoryItem;

/**
 * Deletes the history item it receives.
 */
public final class HistoryItemLongClickListener implements Mapper {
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
        // Type 0 deletes through ShowHistoryList and any other type through
        // BindHistoryUiContinuation. The argument must be a TranslateHistoryItem, or the cast
        // throws.
        switch (this.type) {
            case 0:
                View historyView = this.view;
                TranslateHistoryItem it = (TranslateHistoryItem) obj;
                return ShowHistoryList.deleteHistoryItem(this.owner, historyView, it);
            default:
                View itemView = this.view;
                TranslateHistoryItem item = (TranslateHistoryItem) obj;
                return BindHistoryUiContinuation.deleteItem(this.owner, itemView, item);
        }
    }
}
