package unnamed;

import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressUpdateAction implements ValueFunction {
    public final int variant;
    public final ExportSettings host;
    public final ProgressBar progressBar;
    public final TextView textView;

    public ProgressUpdateAction(ExportSettings exportSettings, ProgressBar progressBar, TextView textView, int variant) {
        this.variant = variant;
        this.host = exportSettings;
        this.progressBar = progressBar;
        this.textView = textView;
    }

    /**
     * progress must be a non-null Integer. Anything else fails on the cast or on unboxing.
     */
    @Override
    public final Object invoke(Object progress) {
        int variant = this.variant;
        int exportProgress = (Integer) progress;
        // Mapping is not identity: variant 0 posts updater mode 1, 1 posts 0, and any other value
        // posts 2. host.params must hold a Handler.
        switch (variant) {
            case 0:
                {
                    ((Handler) this.host.params).post(new ProgressUpdater(this.progressBar, exportProgress, this.textView, 1));
                    break;
                }
            case 1:
                {
                    ((Handler) this.host.params).post(new ProgressUpdater(this.progressBar, exportProgress, this.textView, 0));
                    break;
                }
            default:
                {
                    ((Handler) this.host.params).post(new ProgressUpdater(this.progressBar, exportProgress, this.textView, 2));
                    break;
                }
        }
        return UnitResult.VALUE;
    }
}
