/*
 * Holds the seven views of one transcript history row, found once when the holder is created so
 * binding can reuse them.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnebex.app.R;

public final class TranscriptHistoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView dateView;
    public final View deleteButton;
    public final TextView fileNameView;
    public final TextView fileTypeView;
    public final TextView formatView;
    public final TextView previewView;
    public final TextView statusView;

    public TranscriptHistoryViewHolder(View view) {
        super(view);
        View found = view.findViewById(R.id.historyFileName);
        // The casts throw ClassCastException if the layout uses a view type other than TextView
        // for these ids.
        this.fileNameView = (TextView) found;
        found = view.findViewById(R.id.historyDate);
        this.dateView = (TextView) found;
        found = view.findViewById(R.id.historyStatus);
        this.statusView = (TextView) found;
        found = view.findViewById(R.id.historyPreview);
        this.previewView = (TextView) found;
        found = view.findViewById(R.id.historyFormat);
        this.formatView = (TextView) found;
        found = view.findViewById(R.id.historyFileType);
        this.fileTypeView = (TextView) found;
        found = view.findViewById(R.id.historyDeleteBtn);
        // The delete control is kept as a plain View, so any view type works for it.
        this.deleteButton = found;
    }
}
