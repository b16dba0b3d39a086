/*
 * Holds an app id, a logging environment and Android app details. The device model and OS release
 * are read from Build whenever they are needed and are never stored. The constructor null-checks
 * the id, model, release and environment, but not androidAppInfo. equals, hashCode and toString
 * each re-read Build.MODEL and Build.VERSION.RELEASE, so those values feed the hash and the text
 * form without being fields.
 */
package unnamed;

import android.os.Build;
import java.util.Objects;

public final class ApplicationInfo2 {

	public final String appId;
	public final LoggingEnvironment logEnvironment;
	public final AndroidAppDetails androidAppInfo;

	public ApplicationInfo2(
			String appId,
			LoggingEnvironment logEnvironment,
			AndroidAppDetails androidAppInfo) {
		// The Build values are read here only so they can be null-checked. They are then dropped.
		String deviceModel = Build.MODEL;
		String osVersion = Build.VERSION.RELEASE;
		Objects.requireNonNull(appId);
		Objects.requireNonNull(deviceModel);
		Objects.requireNonNull(osVersion);
		Objects.requireNonNull(logEnvironment);
		this.appId = appId;
		this.logEnvironment = logEnvironment;
		this.androidAppInfo = androidAppInfo;
	}

	@Override
	public final boolean equals(Object that) {
		if (this == that) {
			return true;
		}

		if (that instanceof ApplicationInfo2) {
			ApplicationInfo2 other = (ApplicationInfo2) that;
			if (EqualityHelper.areEqual(appId, other.appId)) {
				String deviceModel = Build.MODEL;
				if (EqualityHelper.areEqual(deviceModel, deviceModel)) {
					String osVersion = Build.VERSION.RELEASE;
					if (EqualityHelper.areEqual(osVersion, osVersion)
							&& logEnvironment == other.logEnvironment
							&& androidAppInfo.equals(other.androidAppInfo)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Fields are folded with the usual 31 multiplier in this order: appId, model, fixed
		// version, release, environment, app details. TextUtil.hashStep receives the running value
		// together with the release string.
		int result = appId.hashCode() * 31;
		// 48517567 is the hash code of "3.0.8", the fixed session SDK version.
		result = TextUtil.hashStep(((Build.MODEL.hashCode() + result) * 31 + 48517567) * 31, 31, Build.VERSION.RELEASE);
		result = (logEnvironment.hashCode() + result) * 31;
		return androidAppInfo.hashCode() + result;
	}

	@Override
	public final String toString() {
		// The session SDK version is written as a literal, the same one whose hash hashCode folds
		// in.
		return "ApplicationInfo(appId=" + appId + ", deviceModel=" + Build.MODEL + ", sessionSdkVersion=3.0.8, osVersion="
				+ Build.VERSION.RELEASE + ", logEnvironment=" + logEnvironment + ", androidAppInfo=" + androidAppInfo + ")";
	}
}
