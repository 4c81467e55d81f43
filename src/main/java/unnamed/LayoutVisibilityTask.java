package unnamed;

import android.widget.LinearLayout;

// Runnable that hides the given layout; `type` tells the call sites apart.
public final class LayoutVisibilityTask implements Runnable {
  public final int type;
  public final LinearLayout layout;

  public LayoutVisibilityTask(LinearLayout layout, int type) {
    this.type = type;
    this.layout = layout;
  }

  @Override  // java.lang.Runnable
  public final void run() {
    // Both branches set GONE (8), so the layout also stops taking space. `type` does not change
    // the result.
    switch (type) {
      case 0:
        this.layout.setVisibility(8);
        return;
      default:
        this.layout.setVisibility(8);
        return;
    }
  }
}
