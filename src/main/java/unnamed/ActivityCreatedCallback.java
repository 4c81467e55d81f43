/*
 * Lifecycle callback that calls ReportFragment.injectIfNeededIn on each activity as it is created.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import androidx.lifecycle.ReportFragment;

public final class ActivityCreatedCallback extends ActivityCallbacksBase
{
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle)
    {
        ReportFragment.injectIfNeededIn(activity);
    }
}
