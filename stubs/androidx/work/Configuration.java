// Stand-in for androidx.work.Configuration: WorkManager settings (the stand-in WorkManager needs none).
package androidx.work;

public final class Configuration {
    private final int minimumLoggingLevel;

    Configuration(Builder builder) { minimumLoggingLevel = builder.minimumLoggingLevel; }

    public int getMinimumLoggingLevel() { return minimumLoggingLevel; }

    public interface Provider {
        Configuration getWorkManagerConfiguration();
    }

    public static final class Builder {
        private int minimumLoggingLevel = android.util.Log.INFO;
        public Builder setMinimumLoggingLevel(int loggingLevel) { minimumLoggingLevel = loggingLevel; return this; }
        public Builder setExecutor(java.util.concurrent.Executor executor) { return this; }
        public Configuration build() { return new Configuration(this); }
    }
}
