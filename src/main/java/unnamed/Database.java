package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Room ~ androidx.room.RoomDatabase: the open SQLite database the DAO pieces query. Only what
 * HttpRequestHelper uses.
 */
public class Database {
    public final SQLiteDatabase sqlite;

    public Database(SQLiteDatabase sqlite) {
        this.sqlite = sqlite;
    }

    /**
     * Throws IllegalStateException instead of letting a query reach a closed handle.
     */
    public void checkOpen() {
        if (!sqlite.isOpen()) {
            throw new IllegalStateException("Cannot access database on a closed database.");
        }
    }

    /**
     * statement.args binds the ? placeholders of statement.sql, in order.
     */
    public Cursor query(QueryStatement statement) {
        return sqlite.rawQuery(statement.sql, statement.args);
    }
}
