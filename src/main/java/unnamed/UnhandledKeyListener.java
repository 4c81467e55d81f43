/*
 * Handles an unhandled key event by throwing NullPointerException, never returning.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

public final class UnhandledKeyListener implements View.OnUnhandledKeyEventListener {

  @Override
  public final boolean onUnhandledKeyEvent(View view, KeyEvent event) {
    throw null;
  }
}
