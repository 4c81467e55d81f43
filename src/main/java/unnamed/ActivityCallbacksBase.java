/*
 * An Application.ActivityLifecycleCallbacks with empty bodies for all seven events, so a
 * registered instance ignores every event except those a subclass overrides.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * androidx.lifecycle ~ EmptyActivityLifecycleCallbacks (package-private there): every callback does
 * nothing; ActivityCreatedCallback overrides onActivityCreated.
 */
public class ActivityCallbacksBase implements Application.ActivityLifecycleCallbacks {
    /**
     * Receives the saved-state bundle, which is null when the activity starts fresh rather than
     * being recreated.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
