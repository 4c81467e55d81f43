package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

import com.velnebex.app.MainActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Split panel changes for the editor. Kind 0: the deleted ranges changed; kind 1: the split points
 * (ms from the panel's start) changed. Either way the editor timeline is shown again from the
 * start over the kept segments.
 */
public final class ProgressListener implements Function1 {
    public final int kind;
    public final MainActivity activity;
    public final SeekBar seekBar;
    public final TextView currentTimeView;
    public final TextView totalTimeView;

    public ProgressListener(MainActivity activity, SeekBar seekBar, TextView currentTimeView, TextView totalTimeView, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.seekBar = seekBar;
        this.currentTimeView = currentTimeView;
        this.totalTimeView = totalTimeView;
    }

    @Override
    public final Object invoke(Object value) {
        MainActivity a = this.activity;
        List list = (List) value;
        // Only kind 1 stores new points. Kind 0 stores nothing here and only refreshes the
        // display.
        if (this.kind == 1) {
            a.splitPoints.clear();
            for (Object point : list) {
                // Points may arrive as any Number type and are stored as Long ms.
                a.splitPoints.add(Long.valueOf(((Number) point).longValue()));
            }
        }
        // A preview range may name a segment that is gone now.
        a.segmentStart = 0;
        a.segmentEnd = 0;
        // Sum of the kept segment lengths, e.g. (0, 4000) and (6000, 9000) give 7000 ms.
        long total = 0L;
        for (Pair segment : a.getKeptSegments()) {
            total += ((Number) segment.getSecond()).longValue() - ((Number) segment.getFirst()).longValue();
        }
        // The timeline is shown again from its start, so the bar and the current time both reset
        // to 0.
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        if (currentTimeView != null) {
            currentTimeView.setText(MainActivity.formatTime(0L));
        }
        if (totalTimeView != null) {
            totalTimeView.setText(MainActivity.formatTime(total));
        }
        return Unit.INSTANCE;
    }
}
