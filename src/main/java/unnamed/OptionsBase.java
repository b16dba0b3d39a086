/*
 * Abstract base for option sets that can attach to a target from a source and report their count
 * and keys; EMPTY is one shared defaults instance.
 */
package unnamed;

import java.util.Set;

public abstract class OptionsBase {
    public static final OptionsDefaults EMPTY = new OptionsDefaults();

    public abstract void attach(OptionsTarget target, OptionsSource source);

    public abstract int getCount();

    public abstract Set getKeys();
}
