/*
 * Contract for getting the component list of a Firebase ComponentRegistrar, plus a shared
 * CoroutineErrors constant.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface ComponentProvider {
    public static final CoroutineErrors defaultLog = new CoroutineErrors(27);

    List getComponents(ComponentRegistrar componentRegistrar);
}
