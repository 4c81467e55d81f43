package unnamed;

import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressUpdater implements Runnable {
    public final int kind;
    public final int progress;
    public final ProgressBar pb;
    public final TextView statusText;

    /**
     * The argument order differs from the field order: o is the kind and p is the progress.
     */
    public ProgressUpdater(ProgressBar pb, int p, TextView t, int o) {
        this.kind = o;
        this.pb = pb;
        this.progress = p;
        this.statusText = t;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // For example, 60 percent video sets the bar to 30.
                int p = progress / 2;
                pb.setProgress(p);
                String str = "Video: " + progress + "%";
                statusText.setText(str);
                break;

            case 1:
                pb.setProgress(progress);
                str = "Downloading: " + progress + "%";
                statusText.setText(str);
                break;

            default:
                // For example, 60 percent audio sets the bar to 80, and integer division drops any
                // odd half.
                p = progress / 2 + 50;
                pb.setProgress(p);
                str = "Audio: " + progress + "%";
                statusText.setText(str);
                break;
        }
    }

}
