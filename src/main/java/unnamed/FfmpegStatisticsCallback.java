/*
 * Each role casts target to its own type and reads the single long value in its own way. As an
 * event-store function it upserts next_request_ms for a transport context's backend and priority.
 * As an eviction function it drops bandwidth samples that are too old. As an FFmpeg statistics
 * callback it turns encode time into a percentage and posts it to the activity on the UI thread.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.velnebex.app.MainActivity;
import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.exoplayer2.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;
import com.google.android.exoplayer2.util.Clock;

import java.util.Deque;

import kotlin.ranges.RangesKt;

// One class for three callbacks; the meaning of the long value and the target depends on which one is used
public final class FfmpegStatisticsCallback implements StatisticsCallback, EventStoreFunction, SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {
    public final long nextRequestMs;
    public final Object target;

    /**
     * The caller picks the role; a target of the wrong type for the role in use fails with
     * ClassCastException only when the callback runs.
     */
    public FfmpegStatisticsCallback(long totalMs, Object target) {
        this.nextRequestMs = totalMs;
        this.target = target;
    }

    @Override
    public Object apply(Object obj) {
        TransportContext transportContext = (TransportContext) target;
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        ContentValues contentValues = new ContentValues();
        contentValues.put("next_request_ms", Long.valueOf(nextRequestMs));
        String str = transportContext.getBackendName();
        Priority priority = transportContext.getPriority();
        String[] objArr = {str, String.valueOf(PriorityMapping.toInt(priority))};
        // Tries an update first; when no row matches the backend name and priority pair, the same
        // values plus both key columns are inserted as a new row.
        if (sQLiteDatabase.update("transport_contexts", contentValues, "backend_name = ? and priority = ?", objArr) < 1) {
            contentValues.put("backend_name", transportContext.getBackendName());
            contentValues.put("priority", Integer.valueOf(PriorityMapping.toInt(priority)));
            sQLiteDatabase.insert("transport_contexts", null, contentValues);
        }
        return null;
    }

    @Override
    public boolean shouldEvictSample(Deque deque) {
        // target must be a Clock in this role: the oldest sample goes once it is older than the
        // long value in ms.
        if (deque.isEmpty()) return false;
        // Example: a sample added at 1000 ms, with a value of 500 and a clock at 1600, gives 1500
        // < 1600, so the sample is evicted.
        return ((SlidingWeightedAverageBandwidthStatistic.Sample) deque.peek()).timeAddedMs + nextRequestMs < ((Clock) target).elapsedRealtime();
    }

    @Override
    public void apply(Statistics statistics) {
        MainActivity mainActivity = (MainActivity) target;
        long totalMs = nextRequestMs;
        // With a total of 0 or less nothing is posted, which also keeps a zero total out of the
        // division below.
        if (totalMs > 0L) {
            EffectsPanel settings = mainActivity.effectsController;
            // Output duration shrinks or grows with the playback speed
            long scaledMs = (long) (totalMs / (settings != null ? settings.playbackSpeed : 1.0F));
            // Example: a total of 10000 ms at speed 2.0 gives scaledMs 5000; a time of 2500 gives
            // 50 percent, and 6000 is clamped to 5000, giving 100.
            long timeMs = RangesKt.coerceIn((long) statistics.getTime(), 0L, scaledMs);
            int percent = RangesKt.coerceIn((int) ((double) timeMs / scaledMs * 100), 0, 100);
            // runOnUiThread moves the progress update onto the main thread, whichever thread calls
            // this.
            mainActivity.runOnUiThread(new DispatchRunnable(mainActivity, percent, timeMs, scaledMs, 1));
            return;
        }
    }
}
