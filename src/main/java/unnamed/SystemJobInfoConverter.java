/*
 * Stores the ComponentName of WorkManager's SystemJobService, resolved against the application
 * context, together with a TaskFailureHandler and a boolean flag given at construction.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

import androidx.work.Logger;
import androidx.work.impl.background.systemjob.SystemJobService;

public final class SystemJobInfoConverter {
    public final ComponentName serviceName;
    public final boolean isBackground;
    public final TaskFailureHandler workSpec;

    static {
        Logger.tagWithPrefix("SystemJobInfoConverter");
    }

    public SystemJobInfoConverter(Context context, TaskFailureHandler taskFailureHandler, boolean z) {
        this.workSpec = taskFailureHandler;
        Context applicationContext = context.getApplicationContext();
        this.serviceName = new ComponentName(applicationContext, SystemJobService.class);
        this.isBackground = z;
    }
}
