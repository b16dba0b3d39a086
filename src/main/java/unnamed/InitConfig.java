/*
 * Immutable value holding initialization settings for the Unity Ads SDK, compared and hashed field
 * by field so that equal settings are interchangeable, for example as map keys.
 */
package unnamed;

import com.unity3d.ads.LogLevel;
import com.unity3d.ads.MediationInfo;

import java.util.Map;

public final class InitConfig {
    public final Map extras;
    public final String gameId;
    public final boolean isTestModeEnabled;
    public final LogLevel logLevel;
    public final MediationInfo mediationInfo;

    public InitConfig(String gameId, boolean isTestModeEnabled, LogLevel logLevel, Map extras, MediationInfo mediationInfo) {
        // getClass serves as a null check: a null gameId, logLevel or extras throws here, while
        // mediationInfo may be null.
        gameId.getClass();
        logLevel.getClass();
        extras.getClass();
        this.gameId = gameId;
        this.isTestModeEnabled = isTestModeEnabled;
        this.logLevel = logLevel;
        this.extras = extras;
        this.mediationInfo = mediationInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InitConfig)) {
            return false;
        }
        InitConfig initConfig = (InitConfig) obj;
        // logLevel is compared by reference; the other fields go through StringEquality.areEqual.
        if (!StringEquality.areEqual(this.gameId, initConfig.gameId) || this.isTestModeEnabled != initConfig.isTestModeEnabled || this.logLevel != initConfig.logLevel || !StringEquality.areEqual(this.extras, initConfig.extras) || !StringEquality.areEqual(this.mediationInfo, initConfig.mediationInfo)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.gameId.hashCode();
        int hashCode2 = this.logLevel.hashCode();
        int hashCode3 = this.extras.hashCode();
        MediationInfo mediationInfo2 = this.mediationInfo;
        // Folds the fields in constructor order with multiplier 31: with a null mediationInfo the
        // result is (((g*31+b)*31+l)*31+e)*31, where b is 1231 for true and 1237 for false.
        return ((hashCode3 + ((hashCode2 + ((Boolean.hashCode(this.isTestModeEnabled) + (hashCode * 31)) * 31)) * 31)) * 31) + (mediationInfo2 == null ? 0 : mediationInfo2.hashCode());
    }

    @Override
    public final String toString() {
        return "InitializationConfigurationInternal(gameId=" + this.gameId + ", isTestModeEnabled=" + this.isTestModeEnabled + ", logLevel=" + this.logLevel + ", extras=" + this.extras + ", mediationInfo=" + this.mediationInfo + ')';
    }
}
