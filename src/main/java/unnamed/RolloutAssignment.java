/*
 * Immutable value holding a rollout variant, a parameter key and value, and a template version,
 * with equality, hashing and text form all built from these four fields.
 */
package unnamed;

public final class RolloutAssignment extends RolloutAssignmentBase {

  public final RolloutVariant rolloutVariant;

  public final String parameterKey;

  public final String parameterValue;

  public final long templateVersion;

  public RolloutAssignment(RolloutVariant rolloutVariant, String parameterKey, String parameterValue, long templateVersion) {
    this.rolloutVariant = rolloutVariant;
    this.parameterKey = parameterKey;
    this.parameterValue = parameterValue;
    this.templateVersion = templateVersion;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any RolloutAssignmentBase is cast to RolloutAssignment and compared field by field; the
    // fields are dereferenced, so a null one throws NullPointerException.
    if (o instanceof RolloutAssignmentBase) {
      RolloutAssignment other = (RolloutAssignment) (RolloutAssignmentBase) o;
      return this.rolloutVariant.equals(other.rolloutVariant)
           && this.parameterKey.equals(other.parameterKey)
           && this.parameterValue.equals(other.parameterValue)
           && this.templateVersion == other.templateVersion;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each field is mixed in by multiplying by 1000003 and then xoring in its hash, so the field
    // order changes the result.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.rolloutVariant.hashCode();
    h$ *= 1000003;
    h$ ^= this.parameterKey.hashCode();
    h$ *= 1000003;
    h$ ^= this.parameterValue.hashCode();
    h$ *= 1000003;
    // Folds the long into an int by xoring its high and low halves: for 0x1_0000_0005, 1 ^
    // 0x1_0000_0005 = 0x1_0000_0004, which casts to 4.
    h$ ^= (int) ((this.templateVersion >>> 32) ^ this.templateVersion);
    return h$;
  }

  @Override
  public String toString() {
    return "RolloutAssignment{"
         + "rolloutVariant=" + rolloutVariant + ", "
         + "parameterKey=" + parameterKey + ", "
         + "parameterValue=" + parameterValue + ", "
         + "templateVersion=" + templateVersion
         + "}";
  }

}
