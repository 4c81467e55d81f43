package unnamed;

/** WorkManager ~ androidx.work.impl.constraints.ConstraintListener: told a tracker's state. */
public interface ResultListener {
    /**
     * The state arrives untyped, so the receiver decides how to read it.
     */
    void onResult(Object state);
}
