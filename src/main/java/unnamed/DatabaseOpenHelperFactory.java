/*
 * Creates a RoomDatabaseOpenHelper from the Context given at construction and the database name
 * and callback held in the configuration, passing true for both trailing flags.
 */
package unnamed;

import android.content.Context;

public final class DatabaseOpenHelperFactory implements OpenHelperFactory {
    public final Context context;

    public DatabaseOpenHelperFactory(Context context) {
        this.context = context;
    }

    @Override
    public SupportDatabase create(ConfigurationHolder configurationHolder) {
        Context appContext = this.context;
        // These getClass() calls, on the context here and on the callback below, throw
        // NullPointerException early if either is null.
        appContext.getClass();
        String str = (String) configurationHolder.databaseName;
        OpenHelperCallback callback = (OpenHelperCallback) configurationHolder.factory;
        callback.getClass();
        // A null or empty name goes to Checks2.reportError, and null is returned in place of a
        // helper.
        if (str == null || str.length() == 0) {
            Checks2.reportError("Must set a non-null database name to a configuration that uses the no backup directory.");
            return null;
        }
        return new RoomDatabaseOpenHelper(appContext, str, callback, true, true);
    }
}
