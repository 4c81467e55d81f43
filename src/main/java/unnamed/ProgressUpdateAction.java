/*
 * Progress callback that forwards each integer progress value to the host screen's handler as a
 * ProgressUpdater for the given bar and text view. The updates therefore run later on the
 * handler's thread rather than inside invoke. The variant, fixed at construction, selects the
 * updater mode.
 */
package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProgressUpdateAction implements Function1<Integer, Unit> {
    public final int variant;
    /**
     * Only its handler is used, as the target for posted updates.
     */
    public final VideoDownloaderScreen host;
    public final ProgressBar progressBar;
    public final TextView textView;

    public ProgressUpdateAction(VideoDownloaderScreen exportSettings, ProgressBar progressBar, TextView textView, int variant) {
        this.variant = variant;
        this.host = exportSettings;
        this.progressBar = progressBar;
        this.textView = textView;
    }

    @Override
    public final Unit invoke(Integer progress) {
        int variant = this.variant;
        // Unboxing means a null progress throws NullPointerException here.
        int exportProgress = (Integer) progress;
        // Mapping is not identity: variant 0 posts updater mode 1, 1 posts 0, and any other value
        // posts 2, on the screen's handler.
        switch (variant) {
            case 0:
                {
                    this.host.handler.post(new ProgressUpdater(this.progressBar, exportProgress, this.textView, 1));
                    break;
                }
            case 1:
                {
                    this.host.handler.post(new ProgressUpdater(this.progressBar, exportProgress, this.textView, 0));
                    break;
                }
            default:
                {
                    this.host.handler.post(new ProgressUpdater(this.progressBar, exportProgress, this.textView, 2));
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
