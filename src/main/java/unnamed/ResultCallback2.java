/*
 * Callback interface whose single method receives an AsyncCallback.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(AsyncCallback callback);
}
