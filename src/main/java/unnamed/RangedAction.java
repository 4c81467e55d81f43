/*
 * Abstract step that carries a start and an end number; each subclass applies its own work to a
 * SupportSQLiteDatabase.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class RangedAction {
    public final int end;
    public final int start;

    public RangedAction(int i, int i2) {
        this.start = i;
        this.end = i2;
    }

    public abstract void apply(SupportSQLiteDatabase transaction);
}
