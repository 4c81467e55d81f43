package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.text.StringsKt;

/**
 * Shared click listener; the constructor used sets kind: 0 is the downloader's Extract button,
 * which sends the pasted link to the server on the screen's executor.
 */
public final class ExtractClickListener implements View.OnClickListener {
    public final int kind;
    public final Object input;
    public final Object owner;
    public final Object button;
    public final Object progress;
    public final Object resultView;
    public final Object statusView;
    public final Object imageView;
    public final Object titleView;
    public final Object durationView;
    public final Object listView;

    public ExtractClickListener(EditText input, VideoDownloaderScreen owner, LinearLayout button, ProgressBar progress, LinearLayout resultView, LinearLayout statusView, ImageView imageView, TextView titleView, TextView durationView, LinearLayout listView) {
        this.kind = 0;
        this.input = input;
        this.owner = owner;
        this.button = button;
        this.progress = progress;
        this.resultView = resultView;
        this.statusView = statusView;
        this.imageView = imageView;
        this.titleView = titleView;
        this.durationView = durationView;
        this.listView = listView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            default: {
                VideoDownloaderScreen screen = (VideoDownloaderScreen) this.owner;
                String url = StringsKt.trim((CharSequence) ((EditText) this.input).getText().toString()).toString();
                if (url.length() == 0) {
                    Toast.makeText(screen.context, "Please enter a URL", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button comes back when the answer has been shown (MediaExtractTask kind 1).
                LinearLayout button = (LinearLayout) this.button;
                ProgressBar progress = (ProgressBar) this.progress;
                LinearLayout resultView = (LinearLayout) this.resultView;
                button.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                resultView.setVisibility(View.GONE);
                ((LinearLayout) this.statusView).setVisibility(View.GONE);
                screen.executor.execute(new MediaExtractTask(url, screen, progress, button, (ImageView) this.imageView, (TextView) this.titleView, (TextView) this.durationView, (LinearLayout) this.listView, resultView));
                return;
            }
        }
    }
}
