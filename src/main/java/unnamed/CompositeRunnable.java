/*
 * Carries up to three untyped arguments whose meaning depends on kind, so one class serves two
 * downloader steps. Kind 12 does the fetch off the UI thread and hands the bytes to the screen's
 * handler inside a TaskRunnable of kind 22, which sets the image. Every other kind, 13 included,
 * touches views directly, so it is posted to the handler.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Downloader steps: kind 12 (on the executor) fetches the extracted thumbnail and posts it to its
 * view; kind 13 (on the handler) reports the finished file, saved in the Downloads folder.
 */
public final class CompositeRunnable implements Runnable {
    /**
     * Kind 12: the screen; any other kind: the status TextView.
     */
    public final Object first;
    public final int kind;
    /**
     * Kind 12: the thumbnail URL string; otherwise the screen whose context shows the toast.
     */
    public final Object second;
    /**
     * Kind 12: the ImageView that gets the picture; otherwise the status container.
     */
    public final Object third;

    public CompositeRunnable(Object first, int kind, Object second, Object third) {
        this.first = first;
        this.kind = kind;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        // Only 12 is matched, so any other value, not just 13, runs the status branch.
        switch (this.kind) {
            case 12: {
                VideoDownloaderScreen screen = (VideoDownloaderScreen) this.first;
                byte[] bytes = HttpRequestHelper.downloadBytes((String) this.second);
                // The view is not set here because this runs on the executor.
                screen.handler.post(new TaskRunnable(bytes, 22, (ImageView) this.third));
                return;
            }
            default: {
                TextView statusText = (TextView) this.first;
                VideoDownloaderScreen screen = (VideoDownloaderScreen) this.second;
                LinearLayout statusContainer = (LinearLayout) this.third;
                statusText.setText("Saved to Downloads");
                statusContainer.setVisibility(View.VISIBLE);
                Toast.makeText(screen.context, "Download complete! Saved to Downloads", Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
