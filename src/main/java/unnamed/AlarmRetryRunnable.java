package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class AlarmRetryRunnable implements Runnable {
    public AlarmRetryRunnable() {
    }

    @Override
    public final void run() {
        // The receiver's upload callback: nothing to do once the upload has run.
    }
}
