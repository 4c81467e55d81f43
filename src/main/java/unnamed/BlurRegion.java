package unnamed;

/**
 * One blurred sub-graph of the export: filter crops the region out of a copy of the frame, blurs
 * it and labels the result [label]; the command builder overlays that label back at x:y.
 */
public final class BlurRegion {
    public final String label;
    public final int x;
    public final int y;
    public final int width;
    public final int height;
    public final String filter;

    /**
     * label must be the name filter writes its output to, because the overlay reads that label.
     */
    public BlurRegion(String label, int x, int y, int width, int height, String filter) {
        this.label = label;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.filter = filter;
    }
}
