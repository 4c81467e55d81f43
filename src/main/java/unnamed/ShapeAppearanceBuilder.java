/*
 * Collects the four corners, four edges and four corner treatments of a shape, and copies them
 * into a new ShapeAppearance when build() is called.
 */
package unnamed;

public final class ShapeAppearanceBuilder {
    public EdgeCornerTreatment bottomLeftCornerTreatment;
    public ShapeEdge bottomEdge;
    public EdgeCornerTreatment bottomRightCornerTreatment;
    public ShapeCorner bottomLeftCorner;
    public ShapeCorner bottomRightCorner;
    public ShapeEdge leftEdge;
    public ShapeEdge rightEdge;
    public EdgeCornerTreatment topLeftCornerTreatment;
    public ShapeEdge topEdge;
    public EdgeCornerTreatment topRightCornerTreatment;
    public ShapeCorner topLeftCorner;
    public ShapeCorner topRightCorner;

    /**
     * Default parts: each corner is a DefaultShapeCorner, each edge a FloatEdgeTreatment of 0, and
     * each corner treatment an EdgeCornerTreatment(0). The fields are public, so callers can
     * replace any part before build().
     */
    public ShapeAppearanceBuilder() {
        topLeftCorner = new DefaultShapeCorner();
        topRightCorner = new DefaultShapeCorner();
        bottomRightCorner = new DefaultShapeCorner();
        bottomLeftCorner = new DefaultShapeCorner();
        topEdge = new FloatEdgeTreatment(0.0f);
        rightEdge = new FloatEdgeTreatment(0.0f);
        bottomEdge = new FloatEdgeTreatment(0.0f);
        leftEdge = new FloatEdgeTreatment(0.0f);
        topLeftCornerTreatment = new EdgeCornerTreatment(0);
        topRightCornerTreatment = new EdgeCornerTreatment(0);
        bottomRightCornerTreatment = new EdgeCornerTreatment(0);
        bottomLeftCornerTreatment = new EdgeCornerTreatment(0);
    }

    /**
     * build() copies references, not parts, so the returned appearance and any later build share
     * the same part objects with this builder. A builder made by the int constructor passes null
     * parts through unless they are set first.
     */
    public final ShapeAppearance build() {
        ShapeAppearance shapeAppearance = new ShapeAppearance(0);
        shapeAppearance.topLeftCorner = this.topLeftCorner;
        shapeAppearance.topRightCorner = this.topRightCorner;
        shapeAppearance.bottomRightCorner = this.bottomRightCorner;
        shapeAppearance.bottomLeftCorner = this.bottomLeftCorner;
        shapeAppearance.topEdge = this.topEdge;
        shapeAppearance.rightEdge = this.rightEdge;
        shapeAppearance.bottomEdge = this.bottomEdge;
        shapeAppearance.leftEdge = this.leftEdge;
        shapeAppearance.topLeftCornerTreatment = this.topLeftCornerTreatment;
        shapeAppearance.topRightCornerTreatment = this.topRightCornerTreatment;
        shapeAppearance.bottomRightCornerTreatment = this.bottomRightCornerTreatment;
        shapeAppearance.bottomLeftCornerTreatment = this.bottomLeftCornerTreatment;
        return shapeAppearance;
    }

    // Leaves every part unset.
    public ShapeAppearanceBuilder(int i) {}
}
