package unnamed;

/**
 * A frame held still in the export: time in seconds from the clip start, durationMs how long the
 * frame is held.
 */
public final class FreezePoint {
    public final double time;
    /**
     * In milliseconds, while time is in seconds.
     */
    public final float durationMs;

    public FreezePoint(double time, float durationMs) {
        this.time = time;
        this.durationMs = durationMs;
    }
}
