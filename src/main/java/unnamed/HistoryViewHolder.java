/*
 * Holds one history list row for a RecyclerView, looking up its name, meta and status text views
 * once at construction so each bind can reuse them.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnebex.app.R;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final TextView metaView;
    public final TextView statusView;

    public HistoryViewHolder(View view) {
        super(view);

        // Each lookup is cast to TextView, so the row layout must use TextViews for these three
        // ids.
        View found = view.findViewById(R.id.historyItemName);
        this.nameView = (TextView) found;

        found = view.findViewById(R.id.historyItemMeta);
        this.metaView = (TextView) found;

        found = view.findViewById(R.id.historyItemStatus);
        this.statusView = (TextView) found;
    }
}
