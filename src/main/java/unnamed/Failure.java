package unnamed;

import com.google.common.base.Preconditions;

/**
 * Holds the exception that a future finished with.
 */
public final class Failure {
	/**
	 * Shared instance for failures that carry no more specific cause.
	 */
	public static final Failure FAILURE = new Failure(new LightweightException("Failure occurred while trying to finish a future."));
	public final Throwable exception;

	public Failure(Throwable exception) {
		this.exception = Preconditions.checkNotNull(exception);
	}
}
