package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * Collects Uri, extras and mode; build() produces the MediaRequest.
 */
public interface MediaRequestBuilder {
    MediaRequest build();
    void setData(Uri uri);
    void setExtras(Bundle bundle);
    void setMode(int i);
}
