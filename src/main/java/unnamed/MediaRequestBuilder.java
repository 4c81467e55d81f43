/*
 * Builder contract for ContentInfoCompat: set data, extras and mode, then build.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import androidx.core.view.ContentInfoCompat;

public interface MediaRequestBuilder {
    ContentInfoCompat build();
    void setData(Uri uri);
    void setExtras(Bundle bundle);
    void setMode(int i);
}
