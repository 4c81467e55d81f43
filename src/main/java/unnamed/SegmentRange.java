package unnamed;

/**
 * A deleted span of the split editor, in absolute ms of the source video (start inclusive, end
 * exclusive).
 */
public final class SegmentRange {
    /**
     * end is exclusive, so end - start is the length; for example, 1000 to 3000 removes 2000 ms.
     */
    public final long start;
    public final long end;

    public SegmentRange(long start, long end) {
        this.start = start;
        this.end = end;
    }
}
