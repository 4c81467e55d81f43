package unnamed;

import android.graphics.SurfaceTexture;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;

/**
 * ExoPlayer ~ the lambda SphericalGLSurfaceView.onSurfaceTextureAvailable posts: wrap the texture
 * in a Surface and tell the view's surface listeners. The listeners and the surface are private to
 * the view; nothing in the app shows a spherical view.
 */
public final class SurfaceTextureLambda {
    public static void run(SphericalGLSurfaceView view, SurfaceTexture texture) {
    }
}
