package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Forwards to the delegate, then shuts the executor down in finally, so it stops even when the
 * delegate throws.
 */
public final class ShutdownAfterCallback extends FutureCallback {
	public final FutureCallback delegate;
	public final ThreadPoolExecutor executor;

	public ShutdownAfterCallback(FutureCallback delegate, ThreadPoolExecutor executor) {
		this.delegate = delegate;
		this.executor = executor;
	}

	@Override
	public final void onFailure(Throwable error)
			{

		try {
			this.delegate.onFailure(error);
		} finally {
			this.executor.shutdown();
		}

	}

	@Override
	public final void onSuccess(ImageHolder result)
			{

		try {
			this.delegate.onSuccess(result);
		} finally {
			this.executor.shutdown();
		}

	}
}
