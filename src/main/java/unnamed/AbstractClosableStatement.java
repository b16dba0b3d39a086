/*
 * Base for SQL statements that hold their connection and SQL text and refuse use once the closed
 * flag is set.
 */
package unnamed;

public abstract class AbstractClosableStatement implements SqlStatement {

    public final DatabaseConnection connection;
    public final String sql;
    public boolean closed;

    public AbstractClosableStatement(DatabaseConnection connection, String sql) {
        this.connection = connection;
        this.sql = sql;
    }

    public final void checkNotClosed() {
        if (closed) {
            SqlErrors.raise(21, "statement is closed");
            // If raise ever returns, throwing null still stops the caller, with a
            // NullPointerException.
            throw null;
        }
    }
}
