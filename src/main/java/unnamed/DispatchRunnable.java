/*
 * Runnable that, when run, carries one int and two millisecond values either to an audio event
 * dispatcher or to the main activity's export progress views, chosen by mode. Mode 0 reports an
 * underrun. Any other mode updates the progress bar and status text, skipping views that are null.
 */
package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnebex.app.MainActivity;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;

public final class DispatchRunnable implements Runnable {
    /**
     * 0 selects the audio dispatcher and any other value selects MainActivity; target must be of
     * the matching type, or the cast in run fails.
     */
    public final int mode;
    public final Object target;
    public final int value;
    public final long positionMs;
    public final long totalMs;

    public DispatchRunnable(Object obj, int i, long j, long j2, int i2) {
        this.mode = i2;
        this.target = obj;
        this.value = i;
        this.positionMs = j;
        this.totalMs = j2;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AudioRendererEventListener.EventDispatcher eventDispatcher = (AudioRendererEventListener.EventDispatcher) this.target;
                long j = this.positionMs;
                long j2 = this.totalMs;
                eventDispatcher.underrun(this.value, j, j2);
                break;
            default:
                MainActivity mainActivity = (MainActivity) this.target;
                ProgressBar progressBar = mainActivity.progressBar;
                if (progressBar != null) {
                    // Switches the bar to determinate so that the percentage set below is
                    // displayed.
                    progressBar.setIndeterminate(false);
                }
                int i = this.value;
                ProgressBar progressBar2 = mainActivity.progressBar;
                if (progressBar2 != null) {
                    progressBar2.setProgress(i);
                }
                TextView textView = mainActivity.statusText;
                if (textView != null) {
                    // Seconds use integer division: value 42, positionMs 12500 and totalMs 60000
                    // show "Exporting... 42% (12/60s)".
                    textView.setText("Exporting... " + i + "% (" + (this.positionMs / 1000) + "/" + (this.totalMs / 1000) + "s)");
                    break;
                }
                break;
        }
    }
}
