/*
 * Singleton experiment definition that only supplies a fixed name and flag name to ExperimentBase.
 */
package unnamed;

public final class ExperimentTtid extends ExperimentBase {
    public static ExperimentTtid instance;

    public static synchronized ExperimentTtid getInstance() {
        ExperimentTtid experimentTtid;
        synchronized (ExperimentTtid.class) {
            // The instance is created on first call; the class lock keeps concurrent first calls
            // from making two.
            if (instance == null) {
                instance = new ExperimentTtid();
            }
            experimentTtid = instance;
        }
        return experimentTtid;
    }

    @Override
    public final String getName() {
        return "com.google.firebase.perf.ExperimentTTID";
    }

    @Override
    public final String getFlagName() {
        return "experiment_app_start_ttid";
    }
}
