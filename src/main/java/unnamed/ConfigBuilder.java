/*
 * Mutable builder for ConfigRecord messages. Each setter calls copyOnWrite before writing into the
 * instance, following the protobuf builder pattern of copying before mutation.
 */
package unnamed;

public final class ConfigBuilder extends ProtoBuilder implements ConfigView {
   public ConfigBuilder(com.google.protobuf.g defaultInstance) {
      super(defaultInstance);
   }

   public final void setFlags(ConfigFlags flags) {
      this.copyOnWrite();
      ConfigRecord.setFlags((ConfigRecord)this.instance, flags);
   }

   public final void setSettings(ConfigSettings settings) {
      this.copyOnWrite();
      ConfigRecord.setSettings((ConfigRecord)this.instance, settings);
   }
}
