/*
 * Keeps a context and the NotificationManager looked up from it once at construction. Its locks,
 * cache and listener fields are static, so every instance shares them.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

import java.util.HashSet;

public final class NotificationHelper {
    public final Context context;
    public final NotificationManager notificationManager;

    /**
     * Both lock objects are final, so synchronizing on either one always uses the same monitor.
     */
    public static final Object listenersLock = new Object();
    public static Object channelCache;
    public static HashSet listenerPackages = new HashSet();
    public static final Object lock = new Object();
    public static String enabledListeners;

    public NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService("notification");
    }

}
