/*
 * Detects at class load whether java.sql.Date can be loaded, and publishes SQL support
 * accordingly. When it is present, two SqlDateType values and an unmodifiable list of date, time
 * and timestamp adapter factories are created; otherwise both types stay null and the list is
 * empty. Callers should check IS_SQL_AVAILABLE before using the type fields.
 */
package unnamed;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class SqlTypeSupport {
    public static final boolean IS_SQL_AVAILABLE;
    public static List SUPPORTED_TYPES;
    public static SqlDateType SQL_DATE_TYPE;
    public static SqlDateType SQL_TIMESTAMP_TYPE;

    static {
        boolean isSqlAvailable = false;
        try {
            // A ClassNotFoundException leaves isSqlAvailable false, so a missing java.sql package
            // disables SQL support without failing class loading.
            Class.forName("java.sql.Date");
            isSqlAvailable = true;
        } catch (ClassNotFoundException e) {
            
        }
        
        IS_SQL_AVAILABLE = isSqlAvailable;
        if (isSqlAvailable) {
            SQL_DATE_TYPE = new SqlDateType(0, Date.class);
            SQL_TIMESTAMP_TYPE = new SqlDateType(1, Timestamp.class);
            SUPPORTED_TYPES = 
                    Collections.unmodifiableList(
                            Arrays.asList(new AdapterFactory[]{SqlDateAdapter.FACTORY, SqlTimeAdapter.FACTORY, SqlTimestampAdapter.FACTORY}));
        } else {
            SQL_DATE_TYPE = null;
            SQL_TIMESTAMP_TYPE = null;
            // Collections.EMPTY_LIST is shared and immutable.
            SUPPORTED_TYPES = Collections.EMPTY_LIST;
        }
    }
}
