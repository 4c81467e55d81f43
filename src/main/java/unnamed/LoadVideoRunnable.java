package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.velnebex.app.CropView;
import com.velnebex.app.MainActivity;
import com.velnebex.app.R;

/**
 * Loads a video into the editor; kind picks the step. 0 (a video picked again inside the editor)
 * and 1 (the first load) run on the UI thread: they load the player, give the crop view the
 * video's native size and start kind 2 on a worker thread. 2 takes the first frame with ffmpeg
 * (extractThumbnail blocks) and posts kind 3, which gives it to the crop view. 4 takes the frame at
 * timeUs on a worker thread and posts the save (TaskRunnable kind 9).
 */
public final class LoadVideoRunnable implements Runnable {
    public final MainActivity activity;
    public final Uri uri;
    public final int kind;
    public final long timeUs;
    public final Bitmap frame;

    /**
     * Kinds 0, 1 and 2 need no time or frame, so they pass 0 and null.
     */
    public LoadVideoRunnable(MainActivity activity, Uri uri, int kind) {
        this(activity, uri, kind, 0L, null);
    }

    public LoadVideoRunnable(MainActivity activity, Uri uri, int kind, long timeUs, Bitmap frame) {
        this.activity = activity;
        this.uri = uri;
        this.kind = kind;
        this.timeUs = timeUs;
        this.frame = frame;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 2:
                // This runs on the worker, where extractThumbnail may block. Only the view update
                // is posted to the UI thread.
                activity.runOnUiThread(new LoadVideoRunnable(activity, uri, 3, 0L, activity.extractThumbnail(uri, 0L)));
                return;
            case 3: {
                CropView cropView = activity.cropView;
                // A null frame from a failed extraction leaves the crop view as it was.
                if (frame != null && cropView != null) cropView.setImageBitmap(frame);
                return;
            }
            case 4:
                // Kind 4 splits the same way: the frame is taken here, and the save runs on the UI
                // thread.
                activity.runOnUiThread(new TaskRunnable(activity.extractThumbnail(uri, timeUs), 9, activity));
                return;
            // Kinds 0 and 1, and any other unlisted number, take this path.
            default: {
                activity.loadPlayer(uri);
                VideoSize size = activity.getVideoDimensions(uri);
                CropView cropView = activity.cropView;
                // Unknown or non-positive sizes leave the crop view's previous native size.
                if (cropView != null && size != null && size.width > 0 && size.height > 0) {
                    cropView.setNativeVideoWidth(size.width);
                    cropView.setNativeVideoHeight(size.height);
                }
                TextView totalTimeText = activity.findViewById(R.id.totalTimeText);
                if (totalTimeText != null) totalTimeText.setText(MainActivity.formatTime(activity.videoDuration));
                // Each load starts a new thread for the frame, so this path must run on the UI
                // thread.
                new Thread(new LoadVideoRunnable(activity, uri, 2)).start();
            }
        }
    }
}
