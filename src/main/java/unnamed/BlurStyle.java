package unnamed;

/**
 * How a blur box is exported: DELOGO removes it with ffmpeg's delogo in the main chain; the others
 * blur it with boxblur, gblur or avgblur. The export switches on the ordinal, so the order is fixed.
 */
public enum BlurStyle {
    /**
     * New styles go at the end only, since the export maps ordinals to filters.
     */
    DELOGO, BOX_BLUR, GAUSSIAN_BLUR, AVERAGE_BLUR
}
