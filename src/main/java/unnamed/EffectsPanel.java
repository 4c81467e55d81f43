/*
 * Holds the video effect settings chosen in a panel and turns them into FFmpeg filter text, and
 * also draws freeze-point chips and time readouts into the panel's views. buildFilterChain emits
 * one comma-joined chain from the toggles, colour values and speed. buildFreezeGraph emits a
 * multi-input graph that cuts the source at freeze points and concatenates the pieces. The view
 * methods do nothing until panelView is set and contains the expected child views.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnebex.app.MainActivity;
import com.velnebex.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class EffectsPanel {
    public final MainActivity activity;
    public float contrast;
    public final FrameLayout container;
    public float freezeDurationMs;
    public boolean gammaEnabled;
    public View panelView;
    public ActivityAction positionProvider;
    public ActivityListener valueListener;
    public ActivityAction durationProvider;
    public ActivityAction applyAction;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public boolean noiseEnabled;
    public float playbackSpeed;
    public boolean sharpenEnabled;
    /**
     * Neutral values are 1.0 for saturation and contrast and 0 for brightness; only a departure
     * from them adds an eq filter.
     */
    public float saturation = 1.0f;
    public float brightness;
    public boolean zoomEnabled;
    public boolean flipEnabled;
    /**
     * FreezePoint entries; each chip's click listener receives its list position, and when the
     * list is empty buildFreezeGraph invents one random point.
     */
    public final ArrayList freezePoints = new ArrayList();
    public boolean freezeEnabled;
    public boolean frameStepEnabled;

    /**
     * Minutes are not wrapped into hours, so 3,725,000 ms gives 3725 s and prints "62:05".
     */
    public static String formatTime(long j) {
        long j2 = j / 1000;
        long j3 = j2 / 60;
        long j4 = j2 % 60;
        String format = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(j3), Long.valueOf(j4)}, 2));
        return format;
    }

    public EffectsPanel(MainActivity mainActivity, FrameLayout frameLayout) {
        this.activity = mainActivity;
        this.container = frameLayout;
        this.contrast = 1.0f;
        this.playbackSpeed = 1.0f;
        // Default freeze length of 1.5 s, used when no freeze point is stored.
        this.freezeDurationMs = 1500.0f;
    }

    /**
     * Filters run in list order, so the zoom crop precedes flip, frame dropping, noise,
     * sharpening, colour and speed; the result is an empty string when no effect is active.
     */
    public final String buildFilterChain() {
        ArrayList arrayList = new ArrayList();
        if (this.zoomEnabled) {
            // Scales up by 1.08, then crops back by the same factor, rounding each size down to an
            // even pixel count.
            arrayList.add("scale=trunc(iw*1.08/2)*2:trunc(ih*1.08/2)*2,crop=trunc(iw/1.08/2)*2:trunc(ih/1.08/2)*2");
        }
        if (this.flipEnabled) {
            arrayList.add("hflip");
        }
        if (this.frameStepEnabled) {
            arrayList.add("framestep=step=2");
        }
        if (this.noiseEnabled) {
            arrayList.add("noise=alls=2:allf=t");
        }
        if (this.sharpenEnabled) {
            arrayList.add("unsharp=5:5:0.3");
        }
        if (this.gammaEnabled) {
            arrayList.add("eq=gamma=1.02");
        }
        float f = this.brightness;
        if (f != 0.0f || this.contrast != 1.0f || this.saturation != 1.0f) {
            // Locale.US keeps a dot as the decimal separator, because a comma would split the
            // filter chain.
            arrayList.add("eq=brightness=" + String.format(Locale.US, "%.2f", Arrays.copyOf(new Object[]{Float.valueOf(f)}, 1)) + ":contrast=" + String.format(Locale.US, "%.2f", Arrays.copyOf(new Object[]{Float.valueOf(this.contrast)}, 1)) + ":saturation=" + String.format(Locale.US, "%.2f", Arrays.copyOf(new Object[]{Float.valueOf(this.saturation)}, 1)));
        }
        float f2 = this.playbackSpeed;
        if (f2 != 1.0f) {
            // Timestamps are multiplied by 1/speed: speed 2 gives "setpts=0.5000*PTS", which
            // halves the duration.
            double d = 1.0 / f2;
            String format = String.format(Locale.US, "%.4f", Arrays.copyOf(new Object[]{Double.valueOf(d)}, 1));
            arrayList.add("setpts=" + format + "*PTS");
        }
        if (arrayList.isEmpty()) {
            return "";
        }
        return CollectionsKt.joinToString(arrayList, ",", "", "", -1, "...", null);
    }

    /**
     * d is the clip length in the same unit as freeze times and trim bounds; returns null when
     * freezing is off.
     */
    public final String buildFreezeGraph(double d) {
        List<FreezePoint> sortedWith;
        if (!this.freezeEnabled) {
            return null;
        }
        ArrayList arrayList = this.freezePoints;
        if (!arrayList.isEmpty()) {
            sortedWith = CollectionsKt.sortedWith(arrayList, new SortComparator(2));
        } else {
            // With no stored points, one freeze is placed at a random 20–40% or 60–80% of the
            // length, lasting freezeDurationMs but at least 30 ms.
            sortedWith = CollectionsKt.listOf(new FreezePoint((Math.random() < 0.5d ? (Math.random() * 0.2d) + 0.2d : (Math.random() * 0.2d) + 0.6d) * d, (this.freezeDurationMs / 1000.0f < 0.03f ? 0.03f : this.freezeDurationMs / 1000.0f) * 1000.0f));
        }
        List<FreezePoint> list = sortedWith;
        if (list.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        ArrayList arrayList2 = new ArrayList();
        int i = 0;
        // d2 is the source position where the next output piece starts.
        double d2 = 0.0d;
        for (FreezePoint freezePoint : list) {
            // Pushes a point forward to d2 so pieces never overlap, and caps it at d.
            double clamp = RangesKt.coerceIn(freezePoint.time, Math.min(d2, d), d);
            // Despite its name, this local holds seconds, floored at 0.03.
            float durationMs = freezePoint.durationMs / 1000.0f;
            if (durationMs < 0.03f) {
                durationMs = 0.03f;
            }
            // Repeats 30 times per second, at least once: 1500 ms gives 45.
            int i2 = (int) (30 * durationMs);
            if (i2 < 1) {
                i2 = 1;
            }
            int i3 = i;
            double d3 = clamp + durationMs;
            // Source before the freeze gets its own piece only when the gap exceeds 0.01.
            if (clamp > d2 + 0.01d) {
                String streamLabel = AppUtils.indexed(i3, "b");
                sb.append("[0:v]trim=" + d2 + ":" + clamp + ",setpts=PTS-STARTPTS[" + streamLabel + "];");
                arrayList2.add(streamLabel);
            }
            String streamLabel2 = AppUtils.indexed(i3, "f");
            // Takes a 0.033-long slice at the freeze point and loops one frame of it i2 times.
            sb.append("[0:v]trim=" + clamp + ":" + (clamp + 0.033d) + ",setpts=PTS-STARTPTS,loop=loop=" + i2 + ":size=1[" + streamLabel2 + "];");
            arrayList2.add(streamLabel2);
            i = i3 + 1;
            // The frozen span of source is skipped rather than shifted: after a 1.5 s freeze at
            // 2.0, the next piece starts at 3.5.
            d2 = d3;
        }
        // Adds a tail from the cursor to the end, since trim without an end runs to the stream
        // end. With d = 10 and one 1500 ms point at 2, the pieces are trim 0–2, the frozen slice
        // at 2 and the tail from 3.5, so concat gets n=3.
        if (d2 < d - 0.01d) {
            String streamLabel3 = AppUtils.indexed(list.size(), "b");
            sb.append("[0:v]trim=" + d2 + ",setpts=PTS-STARTPTS[" + streamLabel3 + "];");
            arrayList2.add(streamLabel3);
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append(CollectionsKt.joinToString(arrayList2, "", "", "", -1, "...", new ItemTransform(1)));
        // Video-only concat with no audio, in the order the labels were collected.
        sb2.append("concat=n=" + arrayList2.size() + ":v=1:a=0");
        sb.append(sb2.toString());
        return sb.toString();
    }

    /**
     * Rebuilds every chip from scratch, so it must be called again after each change to
     * freezePoints.
     */
    public final void renderFreezeChips() {
        View view = this.panelView;
        if (view == null) {
            return;
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.freezePointsChips);
        if (linearLayout == null) {
            return;
        }
        linearLayout.removeAllViews();
        ArrayList arrayList = this.freezePoints;
        int i = 0;
        for (Object obj : arrayList) {
            int i2 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            FreezePoint freezePoint = (FreezePoint) obj;
            TextView textView = new TextView(this.activity);
            Object[] objArr = new Object[3];
            double time = freezePoint.time;
            double d = 60;
            objArr[0] = Integer.valueOf((int) (time / d));
            objArr[1] = Integer.valueOf((int) (time % d));
            // Shows minutes, seconds and tenths, truncated: 75.5 prints "01:15.5 ✕".
            objArr[2] = Integer.valueOf((int) (time % 1 * 10));
            String format = String.format("%02d:%02d.%01d", Arrays.copyOf(objArr, 3));
            textView.setText(format.concat(" ✕"));
            textView.setTextSize(10.0f);
            textView.setTextColor(-1);
            textView.setPadding(12, 8, 12, 8);
            textView.setBackgroundColor(-11184811);
            // The chip captures its list index, so chips go stale if the list is reordered or
            // shrunk without a rebuild.
            textView.setOnClickListener(new FreezeChipClickListener(this, i));
            linearLayout.addView(textView);
            i = i2;
        }
    }

    public final void syncPosition(long j) {
        View view = this.panelView;
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.currentTimeDisplay);
            if (textView == null) {
                return;
            }
            long j2 = j / 1000;
            // Shows hundredths: 83,456 ms prints "01:23.45".
            String format = String.format("%02d:%02d.%02d", Arrays.copyOf(new Object[]{Long.valueOf(j2 / 60), Long.valueOf(j2 % 60), Long.valueOf((j % 1000) / 10)}, 3));
            textView.setText(format);
        }
    }
}
