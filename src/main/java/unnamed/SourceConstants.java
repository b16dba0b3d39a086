/*
 * One class that implements many small interfaces, with shared instances that each carry an int
 * kind. Only toString and get read kind; every other method behaves the same for all instances. As
 * a tree node, an instance acts as an empty node: its children, minimum and maximum are itself,
 * its size is 0, and insert builds a ValueTreeNode. The logging methods map java.util.logging
 * levels to android.util.Log priorities under the tag EventBus, and get reads a measurement flag
 * chosen by kind.
 */
package unnamed;

import android.util.Log;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;

import javax.crypto.Mac;

public final class SourceConstants implements ByteSlicer, TreeNode, ClockSource, MacFactory, EnumValueMap, ByteReader, MessageLogger, ErrorLogger, IntArrayHandler, ValueSupplier {
    
    public static final SourceConstants SOURCE_1 = new SourceConstants(1);
    public static final SourceConstants SOURCE_2 = new SourceConstants(2);
    public static final SourceConstants SOURCE_29 = new SourceConstants(29);
    public static final SourceConstants SOURCE_28 = new SourceConstants(28);
    public static final SourceConstants SOURCE_27 = new SourceConstants(27);
    public static final SourceConstants SOURCE_26 = new SourceConstants(26);
    public static final SourceConstants SOURCE_7 = new SourceConstants(7);
    public static final SourceConstants SOURCE_6 = new SourceConstants(6);
    public static final SourceConstants SOURCE_5 = new SourceConstants(5);
    public static final SourceConstants SOURCE_4 = new SourceConstants(4);
    public static final SourceConstants SOURCE_3 = new SourceConstants(3);
    public static SourceConstants SHARED;
    /**
     * Selects the flag returned by get, and whether toString prints the time source text.
     */
    public final int kind;

        public SourceConstants(int kind) {
            this.kind = kind;
        }

        
        /**
         * Maps a level's intValue onto Log priorities: below 500 gives VERBOSE 2; 500 to 799 gives
         * DEBUG 3 (FINE and CONFIG); 800 to 899 gives INFO 4; 900 to 999 gives WARN 5 (WARNING);
         * 1000 and above gives ERROR 6 (SEVERE).
         */
        public static int toAndroidPriority(Level level) {
            
            int intValue = level.intValue();
            if (intValue < 800) {
                if (intValue < 500) {
                    return 2;
                }
                return 3;
            }
            if (intValue < 900) {
                return 4;
            }
            if (intValue < 1000) {
                return 5;
            }
            return 6;
        }

        @Override 
        public ads_mobile_sdk.se4 slice(ads_mobile_sdk.se4 data, int start, int end) {
            if (start >= 0 && start <= end) {
                byte[] bytes = data.a;
                if (end <= bytes.length) {
                    if (start <= end && end <= bytes.length) {
                        byte[] copied = ads_mobile_sdk.se4.a(start, bytes, end - start);
                        return new ads_mobile_sdk.se4(copied);
                    }
                    Preconditions.rangeFailure();
                    return null;
                }
            }
            Preconditions.rangeFailure();
            return null;
        }

        @Override 
        public TreeNode getLeft() {
            return this;
        }

        @Override 
        public TreeNode insert(Object key, Object value, Comparator comparator) {
            // Inserting into an empty node yields a single node holding key and value, with
            // SOURCE_2 as both children; the comparator is not consulted.
            return new ValueTreeNode(key, value, SOURCE_2, SOURCE_2);
        }

        @Override 
        public Object getInstance(String algorithm, Provider provider) throws NoSuchAlgorithmException {
            if (provider == null) {
                return Mac.getInstance(algorithm);
            }
            return Mac.getInstance(algorithm, provider);
        }

        @Override 
        public TreeNode remove(Object key, Comparator comparator) {
            return this;
        }

        @Override 
        public boolean isRed() {
            return false;
        }

        @Override 
        public Object getKey() {
            return null;
        }

        @Override 
        public Object getValue() {
            return null;
        }

        @Override 
        public TreeNode getRight() {
            return this;
        }

        @Override 
        public TreeNode getMin() {
            return this;
        }

        @Override 
        public boolean isEmpty() {
            return true;
        }

        @Override 
        public ClockMark markNow() {
            long now = NanoClock.read();
            return new ClockMark(now);
        }

        @Override 
        public TreeNode getMax() {
            return this;
        }

        @Override 
        public int size() {
            return 0;
        }

        @Override 
        public String toString() {
            // Only kind 3 names its time source; every other kind falls back to the inherited
            // toString.
            switch (kind) {
                case 3:
                    {
                        int marker = NanoClock.marker;
                        return "TimeSource(System.nanoTime())";
                    }
                default:
                    return super.toString();
            }
        }


    @Override 
    public byte byteAt(ads_mobile_sdk.se4 data, int position) {
        return data.a(position);
    }

    @Override 
    public Object findValueByNumber(int tag) {
        ads_mobile_sdk.e41 enumC = null;
            if (tag != 0) {
                enumC = null;
            } else {
                enumC = ads_mobile_sdk.e41.TAG_UNKNOWN;
            }
            return enumC == null ? ads_mobile_sdk.e41.UNRECOGNIZED : enumC;
        }

    @Override 
    public TreeNode copy(NodeEntry entry, NodeColor color, NodeColor color1) {
        return this;
    }

    @Override 
    public void handle(int[] boundaries) {
    }

    @Override 
    public Object get() {
        switch (this.kind) {
            case 26:
                List list = FlagDefaults.flags;
                FlagsInitializer.provider.get();
                return (String) FlagFactory.instance.ofString(14, "measurement.edpb.events_cached_in_no_data_mode", "_f,_v,_cmp").get();
            case 27:
                List list2 = FlagDefaults.flags;
                FlagsInitializer.provider.get();
                return (Long) FlagFactory.instance.ofLong(51, "measurement.sgtm.upload.retry_interval", 600000L).get();
            case 28:
                List list3 = FlagDefaults.flags;
                FlagsInitializer.provider.get();
                return (Long) FlagFactory.instance.ofLong(79, "measurement.upload.window_interval", 3600000L).get();
            case 29:
            default:
                List list4 = FlagDefaults.flags;
                FlagsInitializer.provider.get();
                return (Long) FlagFactory.instance.ofLong(15, "measurement.upload.google_signal_max_queue_time", 605000L).get();
        }
    }

    @Override 
    public void logMessage(Level level, String message) {
        // Level.OFF suppresses output; any other level is logged at the priority from
        // toAndroidPriority.
        if (level != Level.OFF) {
            Log.println(toAndroidPriority(level), "EventBus", message);
        }
        
        return;
    }

    @Override
    public void logError(Level level, String message, Throwable throwable) {
        // The message, a newline and the throwable's stack trace from Log.getStackTraceString are
        // joined into one log entry, unless the level is OFF.
        if (level != Level.OFF) {
            StringBuilder messageBuilder = DataEncoders.builderOf(message, "\n");
            messageBuilder.append(Log.getStackTraceString(throwable));
            String logMessage = messageBuilder.toString();
            Log.println(toAndroidPriority(level), "EventBus", logMessage);
        }
    }

}
