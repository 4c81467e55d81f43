/*
 * Base class whose attach and draw hooks for a RecyclerView are empty until a subclass overrides
 * them.
 */
package unnamed;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerDecoration {

    public void onAttach(RecyclerView parent) {
    }

    public void onDraw(Canvas c, RecyclerView parent) {
    }
}
