/*
 * Holds a small device-description message for the lite message runtime: API level, a flag, OS
 * version and device model. Static setters write a field on a given instance and record its
 * presence in bitField. The single default instance is registered with the runtime when the class
 * loads, and it serves newBuilder and the runtime requests answered by f.
 */
package unnamed;

import android.os.Build;

public final class DeviceInfo extends GeneratedMessageLite {
    private static final DeviceInfo DEFAULT_INSTANCE;
    /**
     * Presence bits: 1 device flag, 2 OS version, 4 device model, 8 API level; each setter sets
     * its bit together with the value.
     */
    private int bitField;
    private int apiLevel;
    private int deviceFlag;
    private String osVersion = "";
    private String deviceModel = "";

    static {
        DeviceInfo deviceInfo = new DeviceInfo();
        DEFAULT_INSTANCE = deviceInfo;
        GeneratedMessageLite.k(DeviceInfo.class, deviceInfo);
    }

    public static void setApiLevel(DeviceInfo deviceInfo, int i) {
        deviceInfo.bitField |= 8;
        deviceInfo.apiLevel = i;
    }

    public static DeviceInfoBuilder newBuilder() {
        return (DeviceInfoBuilder) DEFAULT_INSTANCE.g();
    }

    public static void setDeviceModel(DeviceInfo deviceInfo) {
        String model = Build.MODEL;
        // Forces a NullPointerException if the platform gives no model, before any field of the
        // message is changed.
        model.getClass();
        deviceInfo.bitField |= 4;
        deviceInfo.deviceModel = model;
    }

    public static void setOsVersion(DeviceInfo deviceInfo) {
        String release = Build.VERSION.RELEASE;
        release.getClass();
        deviceInfo.bitField |= 2;
        deviceInfo.osVersion = release;
    }

    public static void setDeviceFlag(DeviceInfo deviceInfo) {
        deviceInfo.deviceFlag = 1;
        deviceInfo.bitField |= 1;
    }

    // Answers the message runtime's requests, selected by the requested operation's index.
    @Override
    public final Object f(int i) {
        // Shifting by one maps runtime index 1 to case 0, which answers with byte 1; indexes 3 to
        // 6 return the schema info, a new empty message, a builder and the shared default.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 3:
                return new DeviceInfo();
            case 4:
                return new DeviceInfoBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
