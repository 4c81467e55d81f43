package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnebex.app.R;

/** A row of the thumbnail history dialog (item_thumbnail_history). */
public final class ThumbnailHistoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView detailsView;
    public final TextView dateView;
    public final TextView statusView;

    public ThumbnailHistoryViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.thumbnailHistoryItemTitle);
        this.detailsView = (TextView) view.findViewById(R.id.thumbnailHistoryItemDetails);
        this.dateView = (TextView) view.findViewById(R.id.thumbnailHistoryItemDate);
        this.statusView = (TextView) view.findViewById(R.id.thumbnailHistoryItemStatus);
    }
}
