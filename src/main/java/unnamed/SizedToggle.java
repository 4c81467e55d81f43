/*
 * Passes a height and a size-marker flag unchanged to TypedAttributes.
 */
package unnamed;

public final class SizedToggle extends TypedAttributes {
    public SizedToggle(int height, boolean sizeMarkerEnabled) {
        super(height, sizeMarkerEnabled);
    }
}
