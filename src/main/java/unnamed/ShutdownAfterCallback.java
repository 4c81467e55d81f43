/*
 * Forwards the emoji metadata load result to a delegate, then shuts the executor down whether
 * loading succeeded or failed.
 */
package unnamed;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

import java.util.concurrent.ThreadPoolExecutor;

public final class ShutdownAfterCallback extends EmojiCompat.MetadataRepoLoaderCallback {
	public final EmojiCompat.MetadataRepoLoaderCallback delegate;
	public final ThreadPoolExecutor executor;

	public ShutdownAfterCallback(EmojiCompat.MetadataRepoLoaderCallback delegate, ThreadPoolExecutor executor) {
		this.delegate = delegate;
		this.executor = executor;
	}

	@Override
	public final void onFailed(Throwable error)
			{

		try {
			this.delegate.onFailed(error);
		} finally {
			// Runs in finally, so the executor shuts down even when the delegate throws; shutdown
			// still lets already queued tasks finish.
			this.executor.shutdown();
		}

	}

	@Override
	public final void onLoaded(MetadataRepo result)
			{

		try {
			this.delegate.onLoaded(result);
		} finally {
			this.executor.shutdown();
		}

	}
}
