package unnamed;

/**
 * ConstraintLayout solver ~ androidx.constraintlayout.core.SolverVariable: its goal strength
 * vector (package-private there), one value per strength. Only what HttpRequestHelper uses.
 */
public class ObserverArray {
    /**
     * Fixed at nine entries, one per strength. All start at zero.
     */
    public final float[] values = new float[9];
}
