/*
 * A raw List that also exposes another object, typed only as Object, through underlying().
 */
package unnamed;

import java.util.List;

public interface ProtoList extends List {
   Object underlying();
}
