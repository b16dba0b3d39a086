// Stand-in for androidx.work.Configuration: WorkManager settings (the stand-in WorkManager needs none).
package androidx.work;

public final class Configuration {
    private final int minimumLoggingLevel;

    Configuration(Builder builder) { minimumLoggingLevel = builder.minimumLoggingLevel; }

    public interface Provider {
        Configuration getWorkManagerConfiguration();
    }

    /**
     * Unlike WorkManager's Builder, no setters: level stays INFO.
     */
    public static final class Builder {
        private int minimumLoggingLevel = android.util.Log.INFO;
        public Configuration build() { return new Configuration(this); }
    }
}
