package unnamed;

/**
 * A rectangle to blur or remove, in view pixels: x/y its top-left corner. The id is the list index
 * at the time the box was placed.
 */
public final class BlurBox {
    public int id;
    /**
     * x and y are the top-left corner, so the box spans x to x+width and y to y+height.
     */
    public float x;
    public float y;
    public float width;
    public float height;
}
