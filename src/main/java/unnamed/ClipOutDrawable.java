/*
 * Draws a MaterialShapeDrawable whose stroke skips a rectangle. drawStrokeShape clips out
 * state.clipRect before delegating to the superclass, and an empty rectangle means no clipping.
 * setClipRect updates that rectangle in place and invalidates only when it changes. mutate swaps
 * in a new ClipOutState built from the current one.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import com.google.android.material.shape.MaterialShapeDrawable;

public final class ClipOutDrawable extends MaterialShapeDrawable {
    public static final int EMPTY_STATE = 0;
    public ClipOutState state;

    @Override
    public final void drawStrokeShape(Canvas canvas) {
        RectF rectF = this.state.clipRect;
        if (rectF.isEmpty()) {
            super.drawStrokeShape(canvas);
            return;
        }
        // save and restore bracket the clip, so it affects only the stroke and not later drawing
        // on the same canvas.
        canvas.save();
        canvas.clipOutRect(rectF);
        super.drawStrokeShape(canvas);
        canvas.restore();
    }

    @Override
    public final Drawable mutate() {
        // After this, setClipRect writes to the rectangle of the new ClipOutState object.
        this.state = new ClipOutState(this.state);
        return this;
    }

    public final void setClipRect(float left, float top, float right, float bottom) {
        RectF rectF = this.state.clipRect;
        // Equal coordinates return early, which skips invalidateSelf and the redraw it triggers.
        if (left == rectF.left && top == rectF.top && right == rectF.right && bottom == rectF.bottom) {
            return;
        }
        rectF.set(left, top, right, bottom);
        invalidateSelf();
    }

    public ClipOutDrawable(MaterialShapeDrawable.MaterialShapeDrawableState drawableState) {
        super(drawableState);
        // The state is set here because drawStrokeShape and setClipRect read clipRect from it.
        this.state = new ClipOutState(null);
    }
}
