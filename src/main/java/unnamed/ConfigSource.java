/*
 * Interface adding an enabled flag, an item list and settings to BaseSource.
 */
package unnamed;

import java.util.List;

public interface ConfigSource extends BaseSource {
  boolean isEnabled();

  List getItems();

  SourceSettings getSettings();
}
