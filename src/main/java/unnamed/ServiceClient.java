package unnamed;

/** WorkManager ~ androidx.work.impl.WorkLauncher (stopWork): stops the work of a token for a reason. */
public interface ServiceClient {
    /**
     * The token names the work to stop, and reason is passed on as the stop reason.
     */
    void enqueueWork(WorkSpecId token, int reason);
}
