/*
 * Base callback that receives each ResultEntry through one abstract method.
 */
package unnamed;

public abstract class ResultObserver {

    public abstract void onResult(ResultEntry item);
}
