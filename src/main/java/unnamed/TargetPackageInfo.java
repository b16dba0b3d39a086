/*
 * Immutable value object. The constructor rejects a null targetPackage with a NullPointerException
 * carrying the given message, while versionCode and flags are stored unchecked and may hold any
 * int.
 */
package unnamed;

import java.util.Objects;

/** Holds the target package and two associated values. */
public final class TargetPackageInfo {

    public final String targetPackage;
    public final int versionCode;
    public final int flags;

    public TargetPackageInfo(String targetPackage, int versionCode, int flags){
        this.targetPackage = Objects.requireNonNull(targetPackage, "targetPackage cannot be null");
        this.versionCode = versionCode;
        this.flags = flags;
    }
}
