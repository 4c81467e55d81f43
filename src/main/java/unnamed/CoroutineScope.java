/*
 * Lets a type expose the CoroutineContext its coroutines run in.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface CoroutineScope {
    CoroutineContext getContext();
}
