/*
 * Four accessors: a raw entry list, settings, credentials and initiation state.
 */
package unnamed;

import java.util.List;

public interface ProbeSource {

    List getEntries();

    Settings2 getConfig();

    Credentials getCredentials();

    boolean isInitiated();
}
