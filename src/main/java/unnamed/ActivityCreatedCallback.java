package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityCreatedCallback extends ActivityCallbacksBase
{
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle)
    {
        ActivityHooks.install(activity);
    }
}
