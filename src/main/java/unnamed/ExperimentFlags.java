/*
 * Creates two boolean flags from the shared factory when the class initializes, both defaulting to
 * true. Callers read them through public static fields that are set once and never reassigned.
 */
package unnamed;

/**
 * Holds the flags for experiment reporting.
 */
public final class ExperimentFlags {

    public static final Flag PASSTHROUGH_REPORTING;

    public static final Flag PHENOTYPE_REPORTING;

    static {
        FlagFactory factory = FlagFactoryHolder.FACTORY;
        PASSTHROUGH_REPORTING =
                factory.create(
                        "measurement.experiment.enable_passthrough_experiment_reporting", true);
        PHENOTYPE_REPORTING =
                factory.create(
                        "measurement.experiment.enable_phenotype_experiment_reporting", true);
    }
}
