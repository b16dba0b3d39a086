/*
 * Closeable database handle exposing its name, an SqlDatabase delegate and a WAL switch.
 */
package unnamed;

import java.io.Closeable;

public interface SupportDatabase extends Closeable {
    String getDatabaseName();

    SqlDatabase getSupportDelegate();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
