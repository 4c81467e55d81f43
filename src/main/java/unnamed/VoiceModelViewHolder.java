/*
 * Holds the name, language and preview-button views of one voice row, found once when the holder
 * is made.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnebex.app.R;

public final class VoiceModelViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView languageView;
    public final View actionView;

    public VoiceModelViewHolder(View view) {
        super(view);
        this.nameView = (TextView) view.findViewById(R.id.voiceRowName);
        this.languageView = (TextView) view.findViewById(R.id.voiceRowLanguage);
        // The preview button is held as a plain View with no cast.
        this.actionView = view.findViewById(R.id.voiceRowPreviewBtn);
    }
}
