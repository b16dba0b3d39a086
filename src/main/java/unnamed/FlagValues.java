/*
 * One class fills several roles, chosen by the int kind each instance carries: an epoch clock in
 * nanoseconds, a component creator, a number-to-warning mapper, a flag supplier and a keyed text
 * form. Static constants hold instances for kinds 2 to 7, 26, 28 and 29. The two-argument
 * constructors fix kind at 17 or 21 without keeping their arguments, and the Set constructor uses
 * kind 0. getFlagValue and toString switch on kind, while nowNanos, forNumber and create behave
 * the same for every kind. createSource is a separate static factory for AdSettingsSource.
 */
package unnamed;

import java.time.Instant;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class FlagValues implements NanoClock, ComponentCreator, ExtrasKey, SettingKey, EnumValueMap, FlagSupplier, ValueSupplier {
   public static final FlagValues KIND_2 = new FlagValues(2);
   public static final FlagValues KIND_3 = new FlagValues(3);
   public static final FlagValues KIND_4 = new FlagValues(4);
   public static final FlagValues KIND_5 = new FlagValues(5);
   public static final FlagValues KIND_6 = new FlagValues(6);
   public static final FlagValues KIND_7 = new FlagValues(7);
   public static final FlagValues KIND_26;
   public static final FlagValues KIND_28 = new FlagValues(28);
   public static final FlagValues KIND_29 = new FlagValues(29);
   public final int kind;

   public FlagValues(ModelStore store, ModelFactory factory) {
      this.kind = 17;
   }

   public FlagValues(ListValue value, int index) {
      this.kind = 21;
   }

   public FlagValues(int kind) {
      this.kind = kind;
   }

   /**
    * Kind 0 is what create builds. Any element in the set makes DataEncoders.unexpectedElement
    * supply an exception that is thrown, so only an empty set finishes construction.
    */
   public FlagValues(Set entries) {
      this.kind = 0;
      new HashMap<>();
      new HashMap<>();
      Iterator iterator = entries.iterator();
      if (iterator.hasNext()) {
         throw DataEncoders.unexpectedElement(iterator);
      }
   }

   /**
    * The mask bits replace arguments. Bit 2 clears the config, so ConfigProvider2(16) is used, and
    * bit 4 swaps the targets for PrewarmTarget.NONE. For example, mask 6 replaces both, while mask
    * 0 keeps both as given.
    */
   public static AdSettingsSource createSource(Transport transport, Config config, List targets, AdRequest request, Provider provider, int mask) {
      SettingsConfig fallback = config;
      if ((mask & 2) != 0) {
         config = null;
         fallback = null;
      }

      List effectiveTargets = targets;
      if ((mask & 4) != 0) {
         effectiveTargets = PrewarmTarget.NONE;
      }

      // The transport null check runs only after the mask handling.
      Objects.requireNonNull(transport);
      SettingsFetcher fetcher = new SettingsFetcher(transport, FetchKind.SETTINGS, provider);
      SettingsConfig settingsConfig;
      // A null config, whether passed in or cleared by bit 2, falls back to a new
      // ConfigProvider2(16). Otherwise the config as passed is used.
      if (config == null) {
         settingsConfig = new ConfigProvider2(16);
      } else {
         settingsConfig = fallback;
      }
      List blocks = CollectionHelpers.listOf(new SuspendBlock(effectiveTargets, null, 16));
      return new AdSettingsSource(fetcher, blocks, settingsConfig, request);
   }

   // Only reads DurationValue.KEY, which loads that class.
   public static void touch() {
      FlagValues key = DurationValue.KEY;
   }

   @Override
   public long nowNanos() {
      // Seconds are converted with TimeUnit.toNanos, which itself saturates at the long limits if
      // the seconds are too large.
      Instant now = Instant.now();
      long secondsAsNanos = TimeUnit.SECONDS.toNanos(now.getEpochSecond());
      long nanos = now.getNano();
      // The test below passes when nanos and secondsAsNanos differ in sign or when the sum keeps
      // the sign of secondsAsNanos. Either case rules out overflow.
      long sum = secondsAsNanos + nanos;
      // Saturates at Long.MIN_VALUE or Long.MAX_VALUE when the addition overflows.
      if (((nanos ^ secondsAsNanos) < 0L) | ((secondsAsNanos ^ sum) >= 0L)) {
         return sum;
      }

      // After overflow the sum's sign is flipped. A negative sum gives 0 plus MAX_VALUE, which is
      // MAX_VALUE. A non-negative sum gives 1 plus MAX_VALUE, which wraps to MIN_VALUE.
      return (sum >>> 63 ^ 1L) + 9223372036854775807L;
   }

   /**
    * Maps 0 to UNSPECIFIED, 1 to CT_BASE, 2 to CT, 3 to CT_ACCOUNT_INFO, 4 to SUSPICIOUS_BASE and
    * 5 to SUSPICIOUS. Any other number, such as 9 or -1, returns UNSPECIFIED rather than null.
    */
   @Override
   public Object forNumber(int number) {
      ads_mobile_sdk.aa0 warning;
      if (number != 0) {
         if (number != 1) {
            if (number != 2) {
               if (number != 3) {
                  if (number != 4) {
                     if (number != 5) {
                        warning = null;
                     } else {
                        warning = ads_mobile_sdk.aa0.TAILORED_WARNING_SUSPICIOUS;
                     }
                  } else {
                     warning = ads_mobile_sdk.aa0.TAILORED_WARNING_SUSPICIOUS_BASE;
                  }
               } else {
                  warning = ads_mobile_sdk.aa0.TAILORED_WARNING_CT_ACCOUNT_INFO;
               }
            } else {
               warning = ads_mobile_sdk.aa0.TAILORED_WARNING_CT;
            }
         } else {
            warning = ads_mobile_sdk.aa0.TAILORED_WARNING_CT_BASE;
         }
      } else {
         warning = ads_mobile_sdk.aa0.UNSPECIFIED;
      }

      ads_mobile_sdk.aa0 result = warning;
      if (warning == null) {
         result = ads_mobile_sdk.aa0.UNSPECIFIED;
      }

      return result;
   }

   /**
    * Builds a kind-0 instance from the container's ProviderEntry set. A non-empty set makes the
    * constructor throw.
    */
   @Override
   public Object create(TransformBounds container) {
      Set entries = container.setOf(QualifiedKey.of(ProviderEntry.class));
      return new FlagValues(entries);
   }

   /**
    * Only kind 18 gets its own form: its hashCode in base 16 plus the ExtrasValue simple name. For
    * example, a hash of 255 gives CreationExtras.Key@ff<...>.
    */
   @Override
   public String toString() {
      switch(this.kind) {
      case 18: {
         int hash = this.hashCode();
         RadixCheck.check(16);
         String hex = Integer.toString(hash, 16);
         return TextUtil.concat("CreationExtras.Key@", hex, "<", ClassRefs.get(ExtrasValue.class).getSimpleName(), ">");
      }
      default:
         return super.toString();
      }
   }

   /**
    * Kind 26 returns the string flag value, and kind 28 returns the long realtime upload interval
    * flag with default 10000. Every other kind returns the audience filter result max count flag,
    * default 200, as an Integer.
    */
   @Override
   public Object getFlagValue() {
      switch(this.kind) {
      case 26: {
         List flags = FlagRegistry.FLAGS;
         StringFlagHolder holder = (StringFlagHolder) FlagHolderRoot.INSTANCE.supplier.value;
         return (String) StringFlagHolder.VALUE.get();
      }
      case 28: {
         List flags = FlagRegistry.FLAGS;
         MeasurementFlags.SUPPLIER.get();
         return (Long) FlagFactory.INSTANCE.longFlag(33, "measurement.upload.realtime_upload_interval", 10000L).get();
      }
      default: {
         List flags = FlagRegistry.FLAGS;
         MeasurementFlags.SUPPLIER.get();
         // The Long flag value is narrowed to int before boxing.
         return (int) ((Long) FlagFactory.INSTANCE.longFlag(22, "measurement.audience.filter_result_max_count", 200L).get())
               .longValue();
      }
      }
   }

   static {
      // KIND_26 is assigned in the static block, which runs after the field initializers above it
      // in textual order.
      KIND_26 = new FlagValues(26);
   }
}
