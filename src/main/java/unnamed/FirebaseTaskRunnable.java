/*
 * Stores a FirebaseMessaging instance, a PendingTask and a mode so that, when run as a Runnable,
 * it passes the first two to one of three static FirebaseMessaging methods.
 */
package unnamed;

import com.google.firebase.messaging.FirebaseMessaging;

public final class FirebaseTaskRunnable implements Runnable {
    public final int mode;
    public final FirebaseMessaging messaging;
    public final PendingTask task;

    public FirebaseTaskRunnable(FirebaseMessaging firebaseMessaging, PendingTask pendingTask, int mode) {
        this.mode = mode;
        this.messaging = firebaseMessaging;
        this.task = pendingTask;
    }

    @Override
    public final void run() {
        // Modes 0 and 1 each pick their own method, and every other value, negative ones included,
        // goes to the default branch.
        switch (this.mode) {
            case 0:
                FirebaseMessaging.o(this.messaging, this.task);
                return;
            case 1:
                FirebaseMessaging.e(this.messaging, this.task);
                return;
            default:
                FirebaseMessaging.f(this.messaging, this.task);
                return;
        }
    }
}
