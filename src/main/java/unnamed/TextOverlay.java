package unnamed;

/**
 * A static text placed on the crop view: x is the centre of its lines, y the top of the block, in
 * view pixels; size is the text size in view pixels and color an ARGB int.
 */
public final class TextOverlay {
    public String text;
    public float x;
    public float y;
    public float size;
    public int color;
}
