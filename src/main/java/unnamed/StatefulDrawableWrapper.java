/*
 * MaterialShapeDrawable that always reports itself stateful, so Android passes view state changes
 * to it.
 */
package unnamed;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class StatefulDrawableWrapper extends MaterialShapeDrawable {

	public StatefulDrawableWrapper(ShapeAppearanceModel shapeAppearance) {
		super(shapeAppearance);
	}

	@Override
	public final boolean isStateful() {
		return true;
	}
}
