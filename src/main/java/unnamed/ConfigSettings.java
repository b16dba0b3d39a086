/*
 * Immutable snapshot of configuration options, copied field by field from a builder when it is
 * constructed.
 */
package unnamed;

public final class ConfigSettings {
   public final Integer window;
   public final Scale scale;
   public final Boolean enabled;
   public final Boolean active;
   public final Boolean debug;
   public final Boolean verbose;
   public final Timing timing;
   public final Boolean overflow;
   public final Boolean rewrite;
   public final Boolean cacheable;
   public final Boolean collectEnabled;
   public final Integer withdrawal;
   public final Boolean telemetry;
   public final Boolean traces;
   public final Boolean strict;

   /**
    * Copies each builder reference as it stands, with no defaults and no validation. The fields
    * are boxed Integer and Boolean, so a null in the builder carries over, and unboxing that field
    * later would throw.
    */
   public ConfigSettings(ConfigSettingsBuilder builder) {
      this.window = builder.window;
      this.scale = builder.scale;
      this.enabled = builder.enabled;
      this.active = builder.active;
      this.debug = builder.debug;
      this.verbose = builder.verbose;
      this.timing = builder.timing;
      this.overflow = builder.overflow;
      this.rewrite = builder.rewrite;
      this.cacheable = builder.cacheable;
      this.collectEnabled = builder.collectEnabled;
      this.withdrawal = builder.withdrawal;
      this.telemetry = builder.telemetry;
      this.traces = builder.traces;
      this.strict = builder.strict;
   }
}
