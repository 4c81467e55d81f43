/*
 * Holds the views of one row in the script history list. Each is looked up once, when the holder
 * is created, so binding a reused row needs no new findViewById calls.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnebex.app.R;

public final class ScriptHistoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView topicView;
    public final TextView scriptView;
    public final TextView detailsView;
    public final TextView dateView;
    public final TextView statusView;
    public final View actionView;

    /**
     * If an id is missing from the inflated layout, findViewById returns null and that field stays
     * null, so the row's layout must contain all six ids.
     */
    public ScriptHistoryViewHolder(View view) {
        super(view);
        this.topicView = (TextView) view.findViewById(R.id.scriptHistoryTopic);
        this.scriptView = (TextView) view.findViewById(R.id.scriptHistoryPreview);
        this.detailsView = (TextView) view.findViewById(R.id.scriptHistoryDetails);
        this.dateView = (TextView) view.findViewById(R.id.scriptHistoryDate);
        this.statusView = (TextView) view.findViewById(R.id.scriptHistoryStatus);
        this.actionView = view.findViewById(R.id.scriptHistoryDeleteBtn);
    }
}
