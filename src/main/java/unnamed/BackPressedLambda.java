/*
 * Runs one back-press dispatch for an OnBackPressedDispatcher when invoked as a no-argument
 * function. The most recently added enabled callback handles it, or the dispatcher's fallback
 * runnable runs when none is enabled.
 */
package unnamed;

import androidx.activity.OnBackPressedDispatcher;

import java.util.ListIterator;

public final class BackPressedLambda extends LambdaBase implements VoidCallback {
  final OnBackPressedDispatcher dispatcher;

  public BackPressedLambda(OnBackPressedDispatcher dispatcher) {
	super(0);
	this.dispatcher = dispatcher;
  }

  @Override
  public Object invoke() {
	onBackPressed();
	return Unit.INSTANCE;
  }

  public final void onBackPressed() {
	OnBackPressedDispatcher dispatcher = this.dispatcher;

	BackPressCallback enabledCallback = null;
	ArrayDeque callbacks = dispatcher.onBackPressedCallbacks;
	// Starting the iterator at size() makes previous() walk from the newest callback to the
	// oldest.
	ListIterator iterator = callbacks.listIterator(callbacks.size());

	// Looks up the last enabled callback.
	while (iterator.hasPrevious()) {
	  BackPressCallback callback = (BackPressCallback) iterator.previous();

	  if (callback.isEnabled) {
		enabledCallback = callback;
		break;
	  }
	}

	// The in-progress callback is cleared before dispatch, whether or not an enabled callback is
	// found.
	dispatcher.inProgressCallback = null;
	if (enabledCallback != null) {
	  enabledCallback.handleOnBackPressed();
	  return;
	}
	Runnable fallback = dispatcher.fallbackOnBackPressed;
	if (fallback != null) {
	  fallback.run();
	}
  }
}
