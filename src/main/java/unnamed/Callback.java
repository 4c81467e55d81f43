/*
 * Each kind answers only one arity: kind 1 works through the no-argument invoke, kinds 0 and 2
 * through the two-argument one, and every other pairing just returns Unit. Kind 0 replaces the
 * secondary player with one on the chosen audio file, lined up with the main player. Kind 2
 * records the trim, clears any segment preview range, reloads the main player and resets the
 * timeline views.
 */
package unnamed;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnebex.app.MainActivity;
import com.velnebex.app.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * MainActivity callbacks; kind picks the branch. 0 takes a recap's audio (file, display name) as
 * the editor's custom audio on a second player, 1 closes the trim panel, 2 applies a trim (start,
 * end in ms of the video).
 */
public final class Callback implements Function0, Function2 {
    public final int kind;
    public final MainActivity activity;

    public Callback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 1: {
                TrimPanel panel = activity.trimPanel;
                // The trim panel or its view may not exist yet; then nothing is hidden.
                View content = panel != null ? panel.contentView : null;
                if (content != null) {
                    content.setVisibility(View.GONE);
                }
                return Unit.INSTANCE;
            }
            default:
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0: {
                MainActivity a = this.activity;
                File file = (File) first;
                a.customAudioFile = file;
                // The old secondary player is released before the new one is built, so its
                // resources are freed first.
                ExoPlayer old = a.secondaryPlayer;
                if (old != null) {
                    old.release();
                }
                ExoPlayer second2 = new ExoPlayer.Builder(a).build();
                second2.setMediaItem(MediaItem.fromUri(Uri.fromFile(file)));
                second2.prepare();
                ExoPlayer main = a.player;
                if (main != null) {
                    // Starting from the main player's position keeps audio and video in step: main
                    // at 12000 ms puts the audio at 12000 ms.
                    second2.seekTo(main.getCurrentPosition());
                }
                a.secondaryPlayer = second2;
                // Playback starts only when the original audio is muted and the video is playing;
                // otherwise the new player stays prepared and paused.
                if (a.originalAudioMuted && a.isPlaying) {
                    second2.play();
                }
                Button recapAudioBtn = a.findViewById(R.id.recapAudioBtn);
                // The second argument is the display name; when it is null the button keeps its
                // text.
                if (recapAudioBtn != null && second != null) {
                    recapAudioBtn.setText((String) second);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                MainActivity a = this.activity;
                // Both values arrive boxed as Number, so Integer or Long works alike.
                long start = ((Number) first).longValue();
                long end = ((Number) second).longValue();
                // The export reads these; a segment preview range would otherwise win over the
                // trim on the timeline.
                a.trimStart = start;
                a.trimEnd = end;
                a.segmentStart = 0;
                a.segmentEnd = 0;
                // Playback is halted and the play icon restored, since the player is about to be
                // rebuilt.
                a.stopPositionUpdates();
                a.isPlaying = false;
                ImageView btn = a.playPauseButton;
                if (btn != null) {
                    btn.setImageResource(android.R.drawable.ic_media_play);
                }
                // A fresh player on the whole video (the split panel may have left clips in the
                // old one); PlaybackStateListener puts it at trimStart once it is ready.
                Uri uri = a.videoUri;
                if (uri != null) {
                    a.loadPlayer(uri);
                    ExoPlayer player = a.player;
                    if (player != null) {
                        player.addListener(new PlaybackStateListener(a));
                    }
                }
                // The seek bar and clock restart at zero because the timeline now begins at
                // trimStart; the total is end - start, e.g. 5000 to 20000 ms gives 15000 ms.
                SeekBar seekBar = a.findViewById(R.id.timelineSeekBar);
                if (seekBar != null) {
                    seekBar.setProgress(0);
                }
                TextView current = a.findViewById(R.id.currentTimeText);
                if (current != null) {
                    current.setText(MainActivity.formatTime(0L));
                }
                TextView total = a.findViewById(R.id.totalTimeText);
                if (total != null) {
                    total.setText(MainActivity.formatTime(end - start));
                }
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(a, "Trimmed to " + MainActivity.formatTime(start) + " - " + MainActivity.formatTime(end), 0).show();
                return Unit.INSTANCE;
            }
            default:
                return Unit.INSTANCE;
        }
    }
}
