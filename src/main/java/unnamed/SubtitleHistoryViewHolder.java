package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnebex.app.R;

/**
 * One row of the subtitle history: file name, languages and date.
 */
public final class SubtitleHistoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView fileNameView;
    public final TextView languagesView;
    public final TextView dateView;

    public SubtitleHistoryViewHolder(View view) {
        super(view);
        this.fileNameView = (TextView) view.findViewById(R.id.subtitleHistoryFileName);
        this.languagesView = (TextView) view.findViewById(R.id.subtitleHistoryLanguages);
        this.dateView = (TextView) view.findViewById(R.id.subtitleHistoryDate);
    }
}
