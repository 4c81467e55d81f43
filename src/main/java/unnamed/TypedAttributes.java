package unnamed;

/**
 * Base of SizedToggle: an int and a flag given at construction.
 */
public class TypedAttributes {
    public final int height;
    public final boolean sizeMarkerEnabled;

    /**
     * Both values are fixed at construction; subclasses can only read them.
     */
    public TypedAttributes(int height, boolean sizeMarkerEnabled) {
        this.height = height;
        this.sizeMarkerEnabled = sizeMarkerEnabled;
    }
}
