package unnamed;

/**
 * Concrete {@link BaseConfig} with a copy constructor.
 *
 */
public final class CopyableConfig extends BaseConfig {

    /**
     * Creates a configuration with the base class defaults.
     */
    public CopyableConfig() {
        super();
    }


    /**
     * Copy constructor.
     *
     * @param p_other the configuration to copy
     */
    public CopyableConfig(final BaseConfig p_other) {
        // Copies every setting from another configuration.
        super(p_other);
    }

}
