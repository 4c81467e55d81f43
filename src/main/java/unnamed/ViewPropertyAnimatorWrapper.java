/*
 * Forwards animation calls to a view's ViewPropertyAnimator while holding the view only weakly.
 * Once the view has been collected, every method does nothing.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import androidx.core.view.ViewPropertyAnimatorListener;

public final class ViewPropertyAnimatorWrapper {
  public final WeakReference viewRef;

  public ViewPropertyAnimatorWrapper(View view) {
	viewRef = new WeakReference<>(view);
  }

  public final void setAlpha(float alpha) {
	View view = (View) viewRef.get();

	if (view != null) {
	  // animate() returns the view's own animator, so successive calls configure the same
	  // animation.
	  view.animate().alpha(alpha);
	}
  }

  public final void cancel() {
	View view = (View) viewRef.get();

	if (view != null) {
	  view.animate().cancel();
	}
  }

  public final void setDuration(long duration) {
	View view = (View) viewRef.get();
	if (view != null) {
	  view.animate().setDuration(duration);
	}
  }

  public final void setListener(ViewPropertyAnimatorListener listener) {
	View view = (View) viewRef.get();

	if (view != null) {
	  // A non-null listener is wrapped for the platform animator, and null clears any listener set
	  // earlier.
	  if (listener != null) {
		view.animate().setListener(new AnimatorListenerBridge(listener, 2, view));
	  } else {
		view.animate().setListener(null);
	  }
	}
  }

  public final void setTranslationY(float translationY) {
	View view = (View) viewRef.get();
	if (view != null) {
	  view.animate().translationY(translationY);
	}
  }
}
