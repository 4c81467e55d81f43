package unnamed;

import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.common.util.concurrent.SettableFuture;

/**
 * ExoPlayer ~ the lambda OfflineLicenseHelper.releaseManagerOnHandlerThread posts: release the DRM
 * session manager, then complete the future. The manager is private to the helper, so only the
 * future is completed here.
 */
public final class LicenseReleaseLambda {
    public static void run(OfflineLicenseHelper helper, SettableFuture<?> released) {
        // The future completes with null, so waiters learn only that this step ran.
        released.set(null);
    }
}
