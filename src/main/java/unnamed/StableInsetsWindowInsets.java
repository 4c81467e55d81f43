/*
 * Adds stable-inset support over the wrapped platform WindowInsets. The values are read from the
 * platform once and kept in stableInsetsCache. The consume calls return new wrappers around the
 * platform's consumed insets.
 */
package unnamed;

import android.view.WindowInsets;

/**
 * Window insets implementation that caches the stable insets of the platform insets.
 */
public class StableInsetsWindowInsets extends WindowInsetsImpl {

	public InsetsValue stableInsetsCache = null;

	public StableInsetsWindowInsets(InsetsCompat host, WindowInsets insets) {
		super(host, insets);
	}

	@Override
	public InsetsCompat consumeStableInsets() {
		return InsetsCompat.toWindowInsetsCompat(null, platformInsets.consumeStableInsets());
	}

	@Override
	public InsetsCompat consumeSystemWindowInsets() {
		return InsetsCompat.toWindowInsetsCompat(null, platformInsets.consumeSystemWindowInsets());
	}

	@Override
	public final InsetsValue getStableInsets() {
		// Built lazily on the first call; setStableInsets overrides it, and setting null makes the
		// next call read the platform again.
		if (stableInsetsCache == null) {
			stableInsetsCache = InsetsValue.of(
				platformInsets.getStableInsetLeft(),
				platformInsets.getStableInsetTop(),
				platformInsets.getStableInsetRight(),
				platformInsets.getStableInsetBottom()
			);
		}
		return stableInsetsCache;
	}

	@Override
	public boolean isConsumed() {
		return platformInsets.isConsumed();
	}

	@Override
	public void setStableInsets(InsetsValue stableInsets) {
		this.stableInsetsCache = stableInsets;
	}

}
