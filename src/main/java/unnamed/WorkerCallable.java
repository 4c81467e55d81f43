/*
 * Callable that runs one of two steps on a WorkerWrapper's work item, chosen by kind. Kind 0
 * decides whether the run should be skipped. Any other kind tries to move the item from ENQUEUED
 * to RUNNING.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class WorkerCallable implements Callable {
	public final int kind;
	public final WorkerWrapper wrapper;

	public WorkerCallable(WorkerWrapper wrapper, int kind) {
		this.kind = kind;
		this.wrapper = wrapper;
	}

	@Override
	public final Object call() {
		int kind = this.kind;
		WorkerWrapper wrapper = this.wrapper;
		switch (kind) {
			case 0:
				{
					// TRUE when the work is not enqueued or is not due to run yet.
					WorkSpec workSpec = wrapper.enqueuedWorkSpec;
					ExecutionState state = workSpec.state;
					ExecutionState enqueued = ExecutionState.ENQUEUED;
					Boolean result;
					if (state != enqueued) {
						int level = WorkerLog.level;
						Logger.get();
						result = Boolean.TRUE;
					} else {
						// Only periodic or previously attempted work can be deferred here:
						// runAttemptCount 1 with nextRunTime still in the future returns TRUE,
						// while first-attempt one-off work returns FALSE.
						if (workSpec.isPeriodic() || workSpec.state == enqueued && workSpec.runAttemptCount > 0) {
							if (System.currentTimeMillis() < workSpec.nextRunTime()) {
								Logger.get();
								int level = WorkerLog.level;
								return Boolean.TRUE;
							}
						}
						result = Boolean.FALSE;
					}
					return result;
				}
			default:
				{
					// Moves enqueued work to running and counts the run attempt.
					WorkDatabase workStore = wrapper.workStore;
					String workId = wrapper.enqueuedWorkId;
					boolean started;
					// If the stored state is not ENQUEUED, nothing is written and false is
					// returned.
					if (workStore.getState(workId) == ExecutionState.ENQUEUED) {
						workStore.setState(ExecutionState.RUNNING, workId);
						Database database = workStore.database;
						database.assertNotSuspendingTransaction();
						SharedStatement sharedStatement = workStore.incrementAttemptStatement;
						SqlStatement statement = sharedStatement.acquire();
						started = true;
						statement.bindString(1, workId);
						// The attempt-count update runs in its own transaction, and the shared
						// statement is released even if the update throws.
						try {
							database.beginTransaction();
							try {
								statement.executeUpdateDelete();
								database.setTransactionSuccessful();
							} finally {
								database.endTransaction();
							}
						} finally {
							sharedStatement.release(statement);
						}
						workStore.setStopReason(workId, -256);
					} else {
						started = false;
					}
					return started;
				}
		}
	}
}
