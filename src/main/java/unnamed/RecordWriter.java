/*
 * Row-at-a-time interface: step advances, the bind methods set parameters by index, the getters
 * read columns by index, reset allows reuse, and close comes from AutoCloseable.
 */
package unnamed;

public interface RecordWriter extends AutoCloseable {
    boolean step();

    void bindLong(int i, long value);

    byte[] getBlob(int i);

    int getColumnCount();

    String getColumnName(int i);

    long getLong(int i);

    boolean isNull(int i);

    String getText(int i);

    void bindText(int v, String s);

    void bindBlob(int i, byte[] b);

    void bindNull(int i);

    void reset();
}
