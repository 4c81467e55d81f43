package unnamed;

/** Where a subtitle sits in the picture when it is not dragged: the three position buttons. */
public enum SubtitlePosition {
    TOP,
    CENTER,
    BOTTOM
}
