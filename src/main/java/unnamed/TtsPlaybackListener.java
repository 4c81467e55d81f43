/*
 * MediaPlayer completion listener for a TtsPanel with two behaviours chosen by type. With 0, it
 * releases the finished player and clears panel.mediaPlayer if that field still points to it. With
 * any other value, it marks the panel as not playing and sets the play button text back through
 * btnText.
 */
package unnamed;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.LinearLayout;

import com.velnebex.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class TtsPlaybackListener implements MediaPlayer.OnCompletionListener {
    public final int type;
    public final TtsPanel owner;

    public TtsPlaybackListener(TtsPanel owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (this.type) {
            case 0:
                mediaPlayer.release();
                TtsPanel panel = this.owner;
                // Clearing only on a match keeps any different player stored in the field since
                // this one started.
                if (Intrinsics.areEqual(panel.mediaPlayer, mediaPlayer)) {
                    panel.mediaPlayer = null;
                    return;
                }
                return;
            default:
                TtsPanel ttsPanel = this.owner;
                ttsPanel.isPlaying = false;
                View view = ttsPanel.rootView;
                // A missing root view passes null to btnText.
                ttsPanel.btnText(view != null ? (LinearLayout) view.findViewById(R.id.playTtsBtn) : null, "Play");
                return;
        }
    }
}
