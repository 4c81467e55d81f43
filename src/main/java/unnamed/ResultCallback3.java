/*
 * Callback that receives a WorkSpecId together with whether it was scheduled.
 */
package unnamed;

public interface ResultCallback3 {
    void onResult(WorkSpecId workSpecId, boolean scheduled);
}
