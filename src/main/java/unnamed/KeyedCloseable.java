package unnamed;

import java.io.Closeable;

public abstract class KeyedCloseable extends KeyedBase implements Closeable {
    static {
        SafeCastStrategy safeCast = SafeCastStrategy.INSTANCE;

        ParamChecks.checkParameter(KeyedBase.baseKey, "baseKey");
        ParamChecks.checkParameter(safeCast, "safeCast");
    }
}
