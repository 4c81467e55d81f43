package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Kind 0: lets a scrollable text view inside a scrolling screen scroll its own text. While a
 * finger is down the parent is told not to take the gesture; the event itself is not consumed.
 */
public final class ScrollTouchListener implements View.OnTouchListener {
    public final int kind;

    public ScrollTouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            default:
                ViewParent parent = view.getParent();
                if (parent != null) {
                    int action = event.getActionMasked();
                    // Down and move keep the parent from intercepting. Up or cancel hand the
                    // gesture back, so the outer screen scrolls again.
                    parent.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
                }
                // Returning false lets the text view still handle the touch itself.
                return false;
        }
    }
}
