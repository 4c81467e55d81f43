/*
 * Handles the trim panel's buttons, with one listener per button and kind choosing the action.
 * Every action works on the shared TrimPanel. Reset and typed times move handles through
 * moveHandle. Apply and preview first turn panel timeline ms into video ms with sourceTime.
 */
package unnamed;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velnebex.app.MainActivity;
import com.google.android.exoplayer2.Player;

import java.util.Locale;

/**
 * Buttons of the trim panel: 0 reset, 1 apply, 2 preview, 3 start input, 4 end input.
 */
public final class TrimButtonListener implements View.OnClickListener {
    public final int kind;
    public final TrimPanel panel;

    public TrimButtonListener(TrimPanel panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void onClick(View view) {
        TrimPanel p = this.panel;
        MainActivity activity = p.activity;
        switch (this.kind) {
            case 0:
                // Back to the whole timeline; the applied trim stays until Apply.
                p.update(p.totalDuration, p.segments);
                // Start is already 0 after update, but moveHandle also redraws and calls
                // trimSeekListener, so the preview jumps to the first frame.
                p.moveHandle(0, 0L);
                return;
            case 1: {
                // An end equal to the start is refused as well.
                if (p.endMs <= p.startMs) {
                    Toast.makeText(activity, "Start must be before end", 0).show();
                    return;
                }
                long start = p.sourceTime(p.startMs);
                long end = p.sourceTime(p.endMs);
                Callback apply = p.applyCallback;
                if (apply != null) {
                    // For example, with segments (1000,3000) and (5000,9000), timeline 2500 maps
                    // to 5500: it lies 500 ms into the second segment.
                    apply.invoke(Long.valueOf(start), Long.valueOf(end));
                }
                Callback close = p.closeCallback;
                if (close != null) {
                    close.invoke();
                }
                return;
            }
            case 2: {
                // Plays the selection once; PositionUpdater stops it at the end handle.
                Player player = activity.player;
                if (player == null) return;
                long start = p.sourceTime(p.startMs);
                long end = p.sourceTime(p.endMs);
                // The running position watcher is stopped before a new one is scheduled, so two
                // watchers never stop playback at different points.
                activity.stopPositionUpdates();
                ItemClickHandler.seekSource(activity, start);
                player.play();
                activity.isPlaying = true;
                ImageView btn = activity.playPauseButton;
                if (btn != null) {
                    btn.setImageResource(android.R.drawable.ic_media_pause);
                }
                // PositionUpdater takes the end first, then the start.
                activity.positionTask = new PositionUpdater(activity, end, start);
                // Later than the seek, so the player is playing when the watcher first looks.
                activity.mainHandler.postDelayed(activity.positionTask, 300L);
                return;
            }
            default: {
                // 3 start, 4 end: a time in seconds typed into a dialog. A start at or after the
                // end, or an end at or before the start, is refused.
                final boolean isStart = this.kind == 3;
                final EditText input = new EditText(activity);
                input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // The field is prefilled in seconds with one decimal, so 12345 ms shows as "12.3".
                input.setText(String.format(Locale.US, "%.1f", (isStart ? p.startMs : p.endMs) / 1000.0));
                new AlertDialog.Builder(activity)
                        .setTitle(isStart ? "Start time (seconds)" : "End time (seconds)")
                        .setView(input)
                        .setPositiveButton("OK", (dialog, which) -> {
                            long ms;
                            try {
                                // The cast truncates, so "1.2345" becomes 1234 ms.
                                ms = (long) (Double.parseDouble(input.getText().toString().trim()) * 1000.0);
                            } catch (NumberFormatException e) {
                                Toast.makeText(activity, "Invalid time", 0).show();
                                return;
                            }
                            // The limits are in panel timeline ms. A start may be 0 and an end may
                            // equal totalDuration.
                            if (isStart && (ms < 0 || ms >= p.endMs)) {
                                Toast.makeText(activity, "Start must be before end", 0).show();
                            } else if (!isStart && (ms <= p.startMs || ms > p.totalDuration)) {
                                Toast.makeText(activity, "End must be after start and within the video", 0).show();
                            } else {
                                // moveHandle still keeps MIN_LENGTH_MS between handles. With the
                                // end at 10000, a typed 9.8 passes the check but the start lands
                                // at 9500.
                                p.moveHandle(isStart ? 0 : 1, ms);
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        }
    }
}
