/*
 * Callback for writing single typed fields and indexed compound values.
 */
package unnamed;

import java.util.ArrayList;

public interface TypedWriter {

  void writeField(Bounds typeField, Object data);

  void writeCompound(KeyPathElement field, int index, ArrayList value, KeyPathElement sourceField);
}
