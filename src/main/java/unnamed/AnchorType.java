package unnamed;

/**
 * NONE is the first constant, so ordinal 0 means no anchor.
 */
public enum AnchorType {
    /**
     * Undefined type
     */
    NONE,

    /**
     * Represents left of widget
     */
    LEFT,

    /**
     * Represents top of widget
     */
    TOP,

    /**
     * Represents right of widget
     */
    RIGHT,

    /**
     * Represents bottom of widget
     */
    BOTTOM,

    /**
     * Represents baseLine of widget
     */
    BASELINE,

    /**
     * Represents center of widget
     */
    CENTER,

    /**
     * Represents centerX of widget
     */
    CENTER_X,

    /**
     * represents centerY of widget
     */
    CENTER_Y
}
