/*
 * Interpolator contract that also reports its own progress and whether it has finished.
 */
package unnamed;

public interface StatefulInterpolator {
    public boolean isFinished();

    public float getProgress();

    public float getInterpolation(float input);
}
