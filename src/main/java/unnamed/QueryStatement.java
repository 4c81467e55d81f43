package unnamed;

import java.util.Arrays;

/**
 * Room ~ androidx.room.RoomSQLiteQuery: a query string with its bound arguments (1-based, as in
 * SQLite). Only what HttpRequestHelper uses.
 */
public final class QueryStatement {
    public final String sql;
    public final String[] args;

    private QueryStatement(String sql, int argCount) {
        this.sql = sql;
        this.args = new String[argCount];
    }

    public static QueryStatement acquire(int argCount, String sql) {
        return new QueryStatement(sql, argCount);
    }

    public void bindString(int index, String value) {
        // The index is 1-based: bindString(1, v) fills args[0]. An index of 0 or above argCount
        // throws.
        args[index - 1] = value;
    }

    /** The bound values are dropped once the query has been read. */
    public void release() {
        // The array keeps its size, so the same slots can be bound again.
        Arrays.fill(args, null);
    }
}
