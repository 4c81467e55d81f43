package unnamed;

import com.google.android.exoplayer2.offline.DownloadHelper;
import java.io.IOException;

/**
 * ExoPlayer ~ the lambda DownloadHelper.onMediaPreparationFailed posts (callback.onPrepareError(
 * helper, error)). The callback is private to DownloadHelper and has no public getter, so nothing
 * public can hand the error on; nothing in the app prepares a DownloadHelper.
 */
public final class DownloadPrepareErrorLambda {
    /**
     * Both arguments are ignored, so calling this has no effect.
     */
    public static void run(DownloadHelper helper, IOException error) {
    }
}
