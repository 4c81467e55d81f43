/*
 * Holds the six child views of one text-to-speech history row, found by id once when the holder is
 * made, so binding a recycled row only sets their contents.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnebex.app.R;

public final class TtsHistoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView modelView;
    public final TextView voiceView;
    public final TextView dateView;
    public final TextView statusView;
    public final View actionView;

    public TtsHistoryViewHolder(View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.ttsHistoryTitle);
        this.modelView = (TextView) view.findViewById(R.id.ttsHistoryModel);
        this.voiceView = (TextView) view.findViewById(R.id.ttsHistoryVoice);
        this.dateView = (TextView) view.findViewById(R.id.ttsHistoryDate);
        this.statusView = (TextView) view.findViewById(R.id.ttsHistoryStatus);
        // actionView is the row's delete button. It is held as a plain View with no cast, unlike
        // the TextViews above.
        this.actionView = view.findViewById(R.id.ttsHistoryDeleteBtn);
    }
}
