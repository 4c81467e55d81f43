package unnamed;

import android.graphics.Typeface;

/**
 * AndroidX core ~ FontRequestWorker.TypefaceResult (package-private): a loaded typeface, or the
 * status (0 = ready) of a failed font request. Only what HttpRequestHelper uses.
 */
public final class FontResult {
    public final Typeface typeface;
    /**
     * Zero means ready; any other value is the failure status of the request.
     */
    public final int status;

    public FontResult(Typeface typeface, int status) {
        this.typeface = typeface;
        this.status = status;
    }
}
