/*
 * Bundles many unrelated single-method implementations in one class, and the int variant fixed at
 * construction changes behavior only in toEnumValue and getMeasurementConfig. Every other method
 * ignores it, and variant is the only instance state. The methods bind a work record to numbered
 * statement positions, print log lines to standard output, cap repeated stack-frame runs, look up
 * digest and signature engines, map integer codes to enum constants, convert between Decoder
 * values and ASCII digit codes, read a color from a JSON token stream, and read measurement flags.
 */
package unnamed;

import android.graphics.Color;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

public final class MultiModeAdapter
        implements LogSink,
        ThrowableLogSink,
        ByteArrayFunction,
        StackTraceTrimmer,
        MessageDigestFactory,
        SignatureFactory,
        EnumValueMap,
        RecordBinder,
        ValueParser,
        ByteCodec,
        DiagnosticsHook,
        FlagSupplier {

    /**
     * Preset instances: variants 26 to 28 each pick a specific flag, and 1 to 7 and 29 take the
     * default branches of both variant-dependent methods.
     */
    public static final MultiModeAdapter VARIANT_ONE = new MultiModeAdapter(1);
    public static final MultiModeAdapter VARIANT_TWO = new MultiModeAdapter(2);
    public static final MultiModeAdapter VARIANT_THREE = new MultiModeAdapter(3);
    public static final MultiModeAdapter VARIANT_FOUR = new MultiModeAdapter(4);
    public static final MultiModeAdapter VARIANT_FIVE = new MultiModeAdapter(5);
    public static final MultiModeAdapter VARIANT_SIX = new MultiModeAdapter(6);
    public static final MultiModeAdapter VARIANT_SEVEN = new MultiModeAdapter(7);
    public static final MultiModeAdapter VARIANT_TWENTY_SIX = new MultiModeAdapter(26);
    public static final MultiModeAdapter VARIANT_TWENTY_SEVEN = new MultiModeAdapter(27);
    public static final MultiModeAdapter VARIANT_TWENTY_EIGHT = new MultiModeAdapter(28);
    public static final MultiModeAdapter VARIANT_TWENTY_NINE = new MultiModeAdapter(29);

    /**
     * Read by toEnumValue, where 11 selects diagnostic tags, and by getMeasurementConfig, where
     * 26, 27 and 28 select flags; being final, an instance never changes mode.
     */
    public final int variant;

    public MultiModeAdapter(int variant) {
        this.variant = variant;
    }

    /**
     * Writes one WorkRecord into positions 1 to 34 in a fixed order; a non-WorkRecord object fails
     * the cast with ClassCastException. Enums and booleans become integer codes, and nullable
     * fields go through bindNull.
     */
    public static void bindRecord(RecordWriter writer, Object object) {
        WorkRecord workRecord = (WorkRecord) object;

        String id = workRecord.id;
        writer.bindString(1, id);
        writer.bindLong(2, WorkTypeConverters.stateToInt(workRecord.state));
        writer.bindString(3, workRecord.workerClassName);
        writer.bindString(4, workRecord.inputMergerClassName);

        WorkData dataWrapper = WorkData.EMPTY;
        writer.bindBlob(5, DataSerializer.toByteArray(workRecord.input));
        writer.bindBlob(6, DataSerializer.toByteArray(workRecord.output));

        writer.bindLong(7, workRecord.initialDelay);
        writer.bindLong(8, workRecord.intervalDuration);
        writer.bindLong(9, workRecord.flexDuration);
        writer.bindLong(10, workRecord.runAttemptCount);

        // EXPONENTIAL is stored as 0 and LINEAR as 1. A null policy makes the switch throw
        // NullPointerException, and any other constant reaches SwitchErrors.throwNoMatch with
        // nothing further bound.
        InterpolationType interpolation = workRecord.backoffPolicy;
        int interpolationCode;
        switch (interpolation) {
            case EXPONENTIAL:
                interpolationCode = 0;
                break;
            case LINEAR:
                interpolationCode = 1;
                break;
            default:
                SwitchErrors.throwNoMatch();
                return;
        }
        writer.bindLong(11, interpolationCode);

        writer.bindLong(12, workRecord.backoffDelayDuration);
        writer.bindLong(13, workRecord.lastEnqueueTime);
        writer.bindLong(14, workRecord.minimumRetentionDuration);
        writer.bindLong(15, workRecord.scheduleRequestedAt);

        writer.bindLong(16, workRecord.expedited ? 1 : 0);

        // Same scheme as position 11: RUN_AS_NON_EXPEDITED_WORK_REQUEST is 0 and DROP_WORK_REQUEST
        // is 1.
        QuotaPolicy policyType = workRecord.outOfQuotaPolicy;
        int policyCode;
        switch (policyType) {
            case RUN_AS_NON_EXPEDITED_WORK_REQUEST:
                policyCode = 0;
                break;
            case DROP_WORK_REQUEST:
                policyCode = 1;
                break;
            default:
                SwitchErrors.throwNoMatch();
                return;
        }
        writer.bindLong(17, policyCode);

        writer.bindLong(18, workRecord.periodCount);
        writer.bindLong(19, workRecord.generation);
        writer.bindLong(20, workRecord.nextScheduleTimeOverride);
        writer.bindLong(21, workRecord.nextScheduleTimeOverrideGeneration);
        writer.bindLong(22, workRecord.stopReason);

        String periodicTag = workRecord.traceTag;
        if (periodicTag == null) {
            writer.bindNull(23);
        } else {
            writer.bindString(23, periodicTag);
        }

        Boolean bool = workRecord.backOffOnSystemInterruptions;
        // TRUE gives 1, FALSE gives 0, and null stays null so position 24 is bound with bindNull.
        Integer boolCode = bool != null ? (bool.booleanValue() ? 1 : 0) : null;
        if (boolCode == null) {
            writer.bindNull(24);
        } else {
            writer.bindLong(24, boolCode.intValue());
        }

        // Positions 25 to 33 come from the constraints object, which must be non-null; network
        // type, network request and content URI triggers go through WorkTypeConverters.
        WorkConstraints constraint = workRecord.constraints;
        writer.bindLong(25, WorkTypeConverters.networkTypeToInt(constraint.requiredNetworkType));
        writer.bindBlob(26, WorkTypeConverters.networkRequestToBytes(constraint.requiredNetworkRequest));
        writer.bindLong(27, constraint.requiresCharging ? 1 : 0);
        writer.bindLong(28, constraint.requiresDeviceIdle ? 1 : 0);
        writer.bindLong(29, constraint.requiresBatteryNotLow ? 1 : 0);
        writer.bindLong(30, constraint.requiresStorageNotLow ? 1 : 0);
        writer.bindLong(31, constraint.contentTriggerUpdateDelay);
        writer.bindLong(32, constraint.contentTriggerMaxDelay);
        writer.bindBlob(33, WorkTypeConverters.contentUriTriggersToBytes(constraint.contentUriTriggers));

        // The id is bound a second time, after every column value, in addition to position 1.
        writer.bindString(34, id);
    }

    @Override
    public void log(Level level, String s) {
        System.out.println("[" + level + "] " + s);
    }

    @Override
    public Object apply(Object input) {
        byte[] bytes = (byte[]) input;
        return bytes;
    }

    @Override
    public byte[] encode(Object value) {
        Decoder code = (Decoder) value;
        return AsciiCodes.toBytes(code.code);
    }

    @Override
    public StackTraceElement[] compressStackTrace(StackTraceElement[] stackTrace) {
        HashMap<StackTraceElement, Integer> indices = new HashMap<>();
        StackTraceElement[] result = new StackTraceElement[stackTrace.length];
        int index = 0;
        int repetitionCount = 1;
        int next;
        // Advancing by next + 1 jumps past a whole matched cycle at once.
        for (int i = 0; i < stackTrace.length; i = next + 1) {
            StackTraceElement element = stackTrace[i];
            Integer prevIndex = indices.get(element);
            boolean matches = false;
            if (prevIndex != null) {
                // A candidate cycle must fit before the array's end, or the frame is treated as
                // new.
                int repetitionLength = i - prevIndex;
                if (i + repetitionLength <= stackTrace.length) {
                    matches = true;
                    for (int j = 0; j < repetitionLength; j++) {
                        if (!stackTrace[prevIndex + j].equals(stackTrace[i + j])) {
                            matches = false;
                            break;
                        }
                    }
                }
            }
            // Example: twelve copies of frames a,b (24 frames) keep the first pair, copy nine
            // repeats while repetitionCount climbs from 1 to 10, then skip the last two, giving 20
            // frames.
            if (matches) {
                int repetitionLength = i - prevIndex;
                // a repeating sequence is copied at most until it has occurred ten times in a row
                if (repetitionCount < 10) {
                    System.arraycopy(stackTrace, i, result, index, repetitionLength);
                    index += repetitionLength;
                    repetitionCount++;
                }
                next = i + repetitionLength - 1;
            } else {
                result[index] = stackTrace[i];
                index++;
                // Any frame that does not start a repeat resets the count, so a later cycle gets
                // its own allowance.
                repetitionCount = 1;
                next = i;
            }
            // Recorded even when a cycle was skipped, so the next comparison measures from the
            // most recent occurrence.
            indices.put(element, i);
        }
        StackTraceElement[] compressedStackTrace = new StackTraceElement[index];
        System.arraycopy(result, 0, compressedStackTrace, 0, index);
        return compressedStackTrace.length < stackTrace.length ? compressedStackTrace : stackTrace;
    }

    @Override
    public Object getMessageDigest(String s, Provider provider) throws NoSuchAlgorithmException {
        if (provider == null) {
            return MessageDigest.getInstance(s);
        }
        return MessageDigest.getInstance(s, provider);
    }

    @Override
    public Object getSignatureInstance(String s, Provider provider) throws NoSuchAlgorithmException {
        if (provider == null) {
            return Signature.getInstance(s);
        }
        return Signature.getInstance(s, provider);
    }

    @Override
    public Object toEnumValue(Object value) {
        Enum enumValue = null;
        int code = (Integer) value;
        switch (variant) {
            case 11:
                switch (code) {
                    case 0:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_UNSPECIFIED;
                        break;
                    case 1:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_CUSTOM;
                        break;
                    case 2:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_STATE;
                        break;
                    case 3:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_COMPLETE_STATE;
                        break;
                    case 4:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_CACHE;
                        break;
                    case 5:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_RECOVER;
                        break;
                    case 6:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_IS_RETRY;
                        break;
                    case 7:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_SOURCE;
                        break;
                    case 8:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_RESUMED;
                        break;
                    case 9:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_OFFERWALL;
                        break;
                    case 10:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_SIZE_KB;
                        break;
                    case 11:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_HOST;
                        break;
                    case 12:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_FAILED;
                        break;
                    case 13:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_PROTOCOL;
                        break;
                    case 14:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_REQUEST;
                        break;
                    case 15:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_CONNECT_TIME;
                        break;
                    case 16:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_SECURE_CONNECT_TIME;
                        break;
                    case 17:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_REQUEST_TIME;
                        break;
                    case 18:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_DOMAIN_LOOKUP_TIME;
                        break;
                    case 19:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_RESPONSE_TIME;
                        break;
                    case 20:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_TASK_TIME;
                        break;
                    case 21:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_REQUEST_SIZE;
                        break;
                    case 22:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_RESPONSE_SIZE;
                        break;
                    case 23:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_MEDIATION_PROVIDER;
                        break;
                    case 24:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_MEDIATION_VERSION;
                        break;
                    case 25:
                        enumValue = DiagnosticTagType.DIAGNOSTIC_TAG_TYPE_MEDIATION_ADAPTER_VERSION;
                        break;
                }

                if (enumValue == null) {
                    enumValue = DiagnosticTagType.UNRECOGNIZED;
                }
                return enumValue;
        }

        // every other variant maps ad formats
        switch (code) {
            case 0:
                enumValue = AdFormat.AD_FORMAT_UNSPECIFIED;
                break;
            case 1:
                enumValue = AdFormat.AD_FORMAT_INTERSTITIAL;
                break;
            case 2:
                enumValue = AdFormat.AD_FORMAT_REWARDED;
                break;
            case 3:
                enumValue = AdFormat.AD_FORMAT_BANNER;
                break;
            case 4:
                enumValue = AdFormat.AD_FORMAT_MREC;
                break;
            case 5:
                enumValue = AdFormat.AD_FORMAT_NATIVE;
                break;
        }

        if (enumValue == null) {
            enumValue = AdFormat.UNRECOGNIZED;
        }

        return enumValue;
    }

    @Override
    public void log(Level level, String s, Throwable e) {
        System.out.println("[" + level + "] " + s);
        e.printStackTrace(System.out);
    }

    @Override
    public Object decode(byte[] value) {
        // Shortcut for the single byte '0', skipping the list lookup.
        if (value.length == 1 && value[0] == '0') {
            return Decoder.CODE_ZERO;
        }
        int tens = 0;
        int pos = 0;
        if (value.length == 1) {
            byte b = value[0];
            if (b < '0' || b > '9') {
                return Decoder.UNKNOWN_CODE.withDescription("Unknown code " + new String(value, StandardCharsets.US_ASCII));
            }
        } else if (value.length == 2) {
            // The first of two digits supplies the tens and advances pos so the shared check below
            // reads the units digit; a single digit keeps pos and tens at 0.
            byte b = value[pos++];
            if (b < '0' || b > '9') {
                return Decoder.UNKNOWN_CODE.withDescription("Unknown code " + new String(value, StandardCharsets.US_ASCII));
            }
            tens = (b - '0') * 10;
        } else {
            return Decoder.UNKNOWN_CODE.withDescription("Unknown code " + new String(value, StandardCharsets.US_ASCII));
        }
        byte b = value[pos];
        if (b < '0' || b > '9') {
            return Decoder.UNKNOWN_CODE.withDescription("Unknown code " + new String(value, StandardCharsets.US_ASCII));
        }

        // Example: "14" gives 10 plus 4, index 14; "05" gives 5, the same entry as "5".
        int index = tens + b - '0';
        List<Decoder> list = Decoder.BY_CODE;
        if (index < list.size()) {
            return list.get(index);
        } else {
            return Decoder.UNKNOWN_CODE.withDescription("Unknown code " + new String(value, StandardCharsets.US_ASCII));
        }
    }

    @Override
    public Object parseColor(JsonTokenReader reader, float scale) throws ValueParseException {
        boolean array = reader.peek() == TokenType.BEGIN_ARRAY;
        if (array) {
            reader.beginArray();
        }

        double r = reader.nextDouble();
        double g = reader.nextDouble();
        double b = reader.nextDouble();
        double a = 1.0;
        if (reader.peek() == TokenType.NUMBER) {
            a = reader.nextDouble();
        }
        if (array) {
            reader.endArray();
        }

        // Channels all at or below 1.0 count as fractions and scale to 0 to 255, alpha only if it
        // too is at most 1.0. If any of r, g, b exceeds 1.0, nothing is scaled. Example: [1, 0.5,
        // 0] gives 255, 127.5, 0 and alpha 255, and the int casts below truncate 127.5 to 127.
        if (r <= 1.0 && g <= 1.0 && b <= 1.0) {
            r *= 255;
            g *= 255;
            b *= 255;
            if (a <= 1.0) {
                a *= 255;
            }
        }

        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }

    @Override
    public Object getMeasurementConfig() {
        switch (this.variant) {
            case 26: {
                List namespaces = FlagNamespaces.ALL;
                MeasurementFlags.SUPPLIER.get();
                return (String) FlagBuilder.INSTANCE.createString(4, "measurement.gbraid_campaign.campaign_params_triggering_info_update", "gclid,gbraid,gad_campaignid").get();
            }
            case 27: {
                List namespaces = FlagNamespaces.ALL;
                MeasurementFlags.SUPPLIER.get();
                return (String) FlagBuilder.INSTANCE.createString(45, "measurement.sgtm.upload.backoff_http_codes", "404,429,503,504").get();
            }
            case 28: {
                List namespaces = FlagNamespaces.ALL;
                MeasurementFlags.SUPPLIER.get();
                return (Long) FlagBuilder.INSTANCE.createLong(63, "measurement.upload.backoff_period", 43200000L).get();
            }
            // Reached by 29 and by every variant other than 26 to 28.
            default: {
                List namespaces = FlagNamespaces.ALL;
                MeasurementFlags.SUPPLIER.get();
                return (Long) FlagBuilder.INSTANCE.createLong(73, "measurement.upload.max_queue_time", 518400000L).get();
            }
        }
    }
}
