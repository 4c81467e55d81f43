package unnamed;

public final class StatefulDrawableWrapper extends ShapeModelDrawable {

	public StatefulDrawableWrapper(ShapeAppearanceModel shapeAppearance) {
		super(shapeAppearance);
	}

	@Override
	public final boolean isStateful() {
		// Always stateful, so state changes are passed on to it.
		return true;
	}
}
