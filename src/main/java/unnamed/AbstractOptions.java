/*
 * Abstract options base that passes null to OptionsBase and sets DEFAULT_FLAGS to zero.
 */
package unnamed;

public abstract class AbstractOptions extends OptionsBase
    implements OptionsContract {

    public static final int DEFAULT_FLAGS = 0;

    protected AbstractOptions() {
        super(null);
    }
}
