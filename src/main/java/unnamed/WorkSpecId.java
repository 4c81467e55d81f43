package unnamed;

/**
 * WorkManager ~ androidx.work.StartStopToken: the token a piece of work was started with, handed
 * back to stop it.
 */
public class WorkSpecId {
}
