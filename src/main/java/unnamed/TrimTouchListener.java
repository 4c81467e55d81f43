/*
 * Turns a finger drag on a trim handle into moveHandle calls on the shared TrimPanel. The panel's
 * state records which handle is held, from touch down until the finger lifts or the gesture is
 * cancelled.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Drags a trim handle: kind 0 the start handle, 1 the end handle.
 */
public final class TrimTouchListener implements View.OnTouchListener {
    public final int kind;
    public final TrimPanel panel;

    public TrimTouchListener(TrimPanel panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        TrimPanel p = this.panel;
        View bg = p.timelineBg;
        // Returning false leaves the touch unconsumed before layout. This also keeps ACTION_MOVE
        // from dividing by a zero width.
        if (bg == null || bg.getWidth() <= 0 || p.totalDuration <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // kind 0 sets state 1 (start) and kind 1 sets state 2 (end).
                p.state = this.kind + 1;
                ViewParent parent = view.getParent();
                if (parent != null) {
                    // This stops the parent from taking the drag over as its own scroll.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                // The finger's x over the timeline, as a share of its width.
                float x = view.getX() + event.getX() - bg.getX();
                p.moveHandle(this.kind, (long) (x / bg.getWidth() * p.totalDuration));
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                p.state = 0;
                return true;
            default:
                // Other actions are consumed so the handle keeps the gesture.
                return true;
        }
    }
}
