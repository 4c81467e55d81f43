package unnamed;

import android.app.Dialog;
import android.widget.Toast;

import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.FFmpegSessionCompleteCallback;
import com.arthenica.ffmpegkit.ReturnCode;
import com.velnebex.app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The end of the export's ffmpeg run (kind 15): FFmpegKit calls it off the UI thread, so it posts
 * itself to the UI thread with the session's result. Success shows the done dialog and saves the
 * file to the gallery; failure closes the progress dialog with a message. Kind 16 is the saved
 * callback that saveWithPermission invokes.
 */
public final class FfmpegCallback implements FFmpegSessionCompleteCallback, Runnable, Function0 {
    public final String outputPath;
    public final int kind;
    public final MainActivity activity;
    public boolean success;

    public FfmpegCallback(String outputPath, int kind, MainActivity activity) {
        this.outputPath = outputPath;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void apply(FFmpegSession session) {
        // The result is read here, on FFmpegKit's thread, so run() on the UI thread only reads the
        // stored flag.
        this.success = ReturnCode.isSuccess(session.getReturnCode());
        activity.runOnUiThread(this);
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        if (success) {
            activity.showExportDone(outputPath);
            // A new instance of kind 16, whose invoke() shows the saved-to-gallery toast.
            activity.saveWithPermission(outputPath, new FfmpegCallback(outputPath, 16, activity));
            return;
        }
        // The progress dialog may not exist, so it is checked for null before dismissing.
        Dialog dialog = activity.progressDialog;
        if (dialog != null) dialog.dismiss();
        Toast.makeText(activity, "Export failed", 1).show();
    }

    @Override
    public final Object invoke() {
        Toast.makeText(activity, "Video saved to gallery", 0).show();
        return Unit.INSTANCE;
    }
}
