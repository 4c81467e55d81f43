package unnamed;

/**
 * How subtitles look and where they sit: text size and colours, the fixed position with the
 * height ratio of each, and the ratio a drag sets once the subtitle is draggable.
 */
public final class SubtitleStyle {
    public final float fontSize;
    public final int textColor;
    public final int strokeColor;
    public final float strokeWidth;
    public final SubtitlePosition position;
    public final float posTopRatio;
    public final float posCenterRatio;
    public final float posBottomRatio;
    public final boolean isDraggable;
    public final float posRatio;

    public SubtitleStyle() {
        this(48f, -1, -16777216, 3f, SubtitlePosition.BOTTOM, 0.15f, 0.5f, 0.85f, false, 0.85f);
    }

    public SubtitleStyle(float fontSize, int textColor, int strokeColor, float strokeWidth, SubtitlePosition position,
            float posTopRatio, float posCenterRatio, float posBottomRatio, boolean isDraggable, float posRatio) {
        this.fontSize = fontSize;
        this.textColor = textColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.position = position;
        this.posTopRatio = posTopRatio;
        this.posCenterRatio = posCenterRatio;
        this.posBottomRatio = posBottomRatio;
        this.isDraggable = isDraggable;
        this.posRatio = posRatio;
    }

    /**
     * The copy in the form the callers use: a set bit of mask keeps that property of style, a
     * clear bit takes the new value. Bits in property order: 0 fontSize, 1 textColor, 2 strokeColor,
     * 3 strokeWidth, 4 position, 5-7 the three position ratios, 8 isDraggable, 9 posRatio. The
     * callers pass no value for strokeColor, the ratios or isDraggable; a clear bit 8 makes the
     * style draggable (the drag is the only caller that clears it).
     */
    public static SubtitleStyle copyWith(SubtitleStyle style, float fontSize, int textColor, float strokeWidth,
            SubtitlePosition position, float posRatio, int mask) {
        return new SubtitleStyle(
                (mask & 1) != 0 ? style.fontSize : fontSize,
                (mask & 2) != 0 ? style.textColor : textColor,
                style.strokeColor,
                (mask & 8) != 0 ? style.strokeWidth : strokeWidth,
                (mask & 16) != 0 ? style.position : position,
                style.posTopRatio,
                style.posCenterRatio,
                style.posBottomRatio,
                (mask & 256) != 0 ? style.isDraggable : true,
                (mask & 512) != 0 ? style.posRatio : posRatio);
    }
}
