/*
 * Abstract coroutine dispatcher that can also be closed. Loading the class checks that the
 * dispatcher key and the SafeCastStrategy singleton are non-null.
 */
package unnamed;

import java.io.Closeable;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;

public abstract class KeyedCloseable extends CoroutineDispatcher implements Closeable {
    static {
        SafeCastStrategy safeCast = SafeCastStrategy.INSTANCE;

        Intrinsics.checkNotNullParameter(CoroutineDispatcher.Key, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
    }
}
