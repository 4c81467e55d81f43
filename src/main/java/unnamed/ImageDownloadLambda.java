package unnamed;

import android.graphics.Bitmap;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.ImageDownload;

/** Firebase Messaging ~ the lambda ImageDownload.start runs on its executor: download, then complete the task. */
public final class ImageDownloadLambda {
    public static void run(ImageDownload download, TaskCompletionSource<Bitmap> result) {
        try {
            result.setResult(download.blockingDownload());
        } catch (Exception e) {
            result.setException(e);
        }
    }
}
