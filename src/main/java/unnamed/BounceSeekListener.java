package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.velnebex.app.BouncingTextOverlay;
import com.velnebex.app.CropView;
import com.velnebex.app.MainActivity;
import com.velnebex.app.OverlayFilterBuilder;
import com.velnebex.app.R;

import java.util.List;

/**
 * Seek bar listener of the editor; kind picks the bar: 0 the bounce speed (target MainActivity),
 * 1 the timeline (target MainActivity), 2 the blur power (target the editor view).
 */
public final class BounceSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final Object target;
    public final int kind;

    public BounceSeekListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.kind) {
            case 0: {
                // The bar's value is the speed of every bouncing text, in view pixels per second.
                MainActivity activity = (MainActivity) this.target;
                CropView cropView = activity.cropView;
                if (cropView != null) {
                    // Every text gets the same speed; with no crop view only the label changes.
                    for (BouncingTextOverlay text : cropView.getBouncingTexts()) text.speed = progress;
                }
                if (activity.bounceSpeedLabel != null) activity.bounceSpeedLabel.setText("Speed: " + progress);
                return;
            }
            case 1: {
                // Updates from playback are ignored, so setting the bar in code never seeks the
                // player.
                if (!fromUser) return;
                MainActivity activity = (MainActivity) this.target;
                Player player = activity.player;
                if (player == null) return;
                // The bar runs 0..1000 over the kept timeline (computeTimelineProgress in reverse):
                // a segment preview range alone, or the kept segments one after another.
                long total;
                long position;
                long segStart = activity.segmentStart;
                long segEnd = activity.segmentEnd;
                // A segment preview is active when segEnd > 0 and segStart >= 0.
                if (segEnd > 0 && segStart >= 0) {
                    total = segEnd - segStart;
                    // For example, segment 10 000..20 000 ms at progress 250 gives position 12
                    // 500.
                    position = segStart + total * progress / 1000;
                } else {
                    List<Pair<Long, Long>> kept = activity.getKeptSegments();
                    total = 0;
                    for (Pair<Long, Long> seg : kept) total += seg.getSecond() - seg.getFirst();
                    // For example, kept 0..4 000 and 10 000..16 000 (total 10 000) at progress 600
                    // gives remaining 6 000; the first segment uses 4 000, leaving 2 000, so the
                    // position is 12 000.
                    long remaining = total * progress / 1000;
                    position = 0;
                    for (Pair<Long, Long> seg : kept) {
                        long length = seg.getSecond() - seg.getFirst();
                        position = seg.getFirst() + Math.min(remaining, length);
                        // At progress 1000 the loop ends on the last segment's end; with no kept
                        // segments the position stays 0.
                        if (remaining < length) break;
                        remaining -= length;
                    }
                }
                player.seekTo(position);
                TextView currentTimeText = activity.findViewById(R.id.currentTimeText);
                // The label shows time on the kept timeline, not the video position.
                if (currentTimeText != null) currentTimeText.setText(MainActivity.formatTime(total * progress / 1000));
                return;
            }
            case 2:
                // Blur strength of the export: boxblur radius, gblur sigma or avgblur size.
                OverlayFilterBuilder.blurPower = progress;
                return;
            default:
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
