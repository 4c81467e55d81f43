/*
 * Process-wide lifecycle owner whose registry is driven by activity callbacks. activityResumed
 * sends ON_RESUME the first time and later cancels a pending delayed pause instead.
 */
package unnamed;

import android.os.Handler;

import androidx.lifecycle.LifecycleRegistry;

/**
 * Provides a lifecycle for the whole application process.
 */
public final class ProcessLifecycleOwner implements ObserverEvent {
  public boolean firstRun = true;
  public boolean dispatchPending = true;
  public final LifecycleRegistry registry = new LifecycleRegistry(this);
  public Handler handler;

  public final FontCallback activityListener = new FontCallback(this);
  public final ViewCallback delayedPause = new ViewCallback(this, 15);

  public int activityCount = 0;
  public int startCount = 0;

  public ProcessLifecycleOwner() {

  }

  public final void activityResumed() {
		// Only the step from zero to one acts; further resumes just raise the counter.
		if (++startCount == 1) {
			if (firstRun) {
				registry.handleLifecycleEvent(LifecycleEvent.ON_RESUME);
				firstRun = false;
			} else {
				Handler h = this.handler;
				// handler must be set before a later resume cycle reaches this point, or
				// checkNotNull throws.
				Intrinsics.checkNotNull(h);
				h.removeCallbacks(delayedPause);
			}
		}
	}

  @Override  public final LifecycleRegistry getLifecycle() {
	return registry;
  }

  public static final ProcessLifecycleOwner INSTANCE = new ProcessLifecycleOwner();
}
