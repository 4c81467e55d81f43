/*
 * Holds a single WorkDatabase reference.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;
import kotlin.jvm.internal.Intrinsics;

public final class WorkDatabaseHolder {
    public final WorkDatabase database;

    public WorkDatabaseHolder(WorkDatabase workDatabase, int i) {
        // Mode 1 stores the argument unchecked; any other mode rejects null before storing it.
        switch (i) {
            case 1:
                this.database = workDatabase;
                return;
            default:
                Intrinsics.checkNotNullParameter(workDatabase, "workDatabase");
                this.database = workDatabase;
                return;
        }
    }
}
