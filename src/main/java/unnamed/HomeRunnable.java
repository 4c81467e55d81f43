package unnamed;

import android.os.Build;

import com.velnebex.app.HomeActivity;

/**
 * Posted by HomeActivity.onCreate. Kind 0: the one-time activation prompt, then the home screen
 * (activating from the prompt rebuilds the home screen, so the account badge shows the plan).
 * Kind 1: asks for the notification permission through notificationPermissionLauncher (Android 13 and later,
 * when it is not granted yet); contentReady marks the request as pending until ResultCallback
 * gets its answer.
 */
public final class HomeRunnable implements Runnable {
    /**
     * 0 shows the activation prompt and then the home screen; any other value asks for the
     * notification permission.
     */
    public final int kind;
    public final HomeActivity activity;

    public HomeRunnable(HomeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        HomeActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                // showHome runs as soon as showActivationDialog returns, without waiting for the
                // user's answer in the prompt.
                new PushTokenHelper(activity).showActivationDialog(new HomeReturnCallback(activity, 0));
                activity.showHome();
                return;
            default:
                // The task is posted with a delay, so the activity may have closed meanwhile.
                if (activity.isFinishing() || activity.isDestroyed() || activity.contentReady) {
                    return;
                }
                // 0 is PERMISSION_GRANTED. The permission exists only from API 33, so older
                // devices are never asked.
                if (Build.VERSION.SDK_INT >= 33 && IoUtils.checkPermission(activity, "android.permission.POST_NOTIFICATIONS") != 0) {
                    // This is set before launch, so if the task runs again while the system prompt
                    // is open, it returns at the check above.
                    activity.contentReady = true;
                    activity.notificationPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
                }
                return;
        }
    }
}
