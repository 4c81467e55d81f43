/*
 * Posted to the screen's handler after a background download throws, so the status line and toast
 * are updated on the UI thread. Every kind takes the single default branch.
 */
package unnamed;

import android.widget.TextView;
import android.widget.Toast;

/** Kind 0: a download or merge failed; the status line and a toast give the reason. */
public final class DownloadErrorRunnable implements Runnable {
    public final TextView statusText;
    public final VideoDownloaderScreen screen;
    public final Exception error;
    public final int kind;

    public DownloadErrorRunnable(TextView statusText, VideoDownloaderScreen screen, Exception error, int kind) {
        this.statusText = statusText;
        this.screen = screen;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                // A null exception message is joined as the text "null".
                String message = "Download failed: " + this.error.getMessage();
                this.statusText.setText(message);
                Toast.makeText(this.screen.context, message, Toast.LENGTH_LONG).show();
                return;
        }
    }
}
