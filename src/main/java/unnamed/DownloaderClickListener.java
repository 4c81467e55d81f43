/*
 * Every kind takes the default branch, which calls the screen's callback with no arguments. What
 * happens next is up to whoever set that callback.
 */
package unnamed;

import android.view.View;

/** The downloader screen's buttons; kind 7 (back) returns to the home screen. */
public final class DownloaderClickListener implements View.OnClickListener {
    public final VideoDownloaderScreen screen;
    public final int kind;

    public DownloaderClickListener(VideoDownloaderScreen screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default:
                this.screen.callback.invoke();
                return;
        }
    }
}
