/*
 * Holds the views of one translate-history row. They are looked up once when the holder is
 * created, so binding a row does not search the layout again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnebex.app.R;

public final class TranslateHistoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView sourceView;
    public final TextView translatedView;
    public final TextView detailsView;
    public final TextView dateView;
    public final TextView statusView;
    public final View actionView;

    public TranslateHistoryViewHolder(View view) {
        super(view);
        this.sourceView = (TextView) view.findViewById(R.id.translateHistorySource);
        this.translatedView = (TextView) view.findViewById(R.id.translateHistoryTranslated);
        this.detailsView = (TextView) view.findViewById(R.id.translateHistoryDetails);
        this.dateView = (TextView) view.findViewById(R.id.translateHistoryDate);
        this.statusView = (TextView) view.findViewById(R.id.translateHistoryStatus);
        // This field is typed as View rather than TextView, so it needs no cast and only click or
        // visibility calls apply to it.
        this.actionView = view.findViewById(R.id.translateHistoryDeleteBtn);
    }
}
