/*
 * Value object that pairs a caller and a target app context as a DeepLinkContext, with
 * null-tolerant field equality, a matching hash and a readable toString.
 */
package unnamed;

import com.google.android.play.core.hsdp.model.CallerAppContext;
import com.google.android.play.core.hsdp.model.DeepLinkContext;
import com.google.android.play.core.hsdp.model.TargetAppContext;

/** Holds application context of caller and target apps */
public final class DeepLinkAppContext extends DeepLinkContext {
  public final CallerAppContext callerAppContext;
  public final TargetAppContext targetAppContext;

  public DeepLinkAppContext(CallerAppContext callerAppContext, TargetAppContext targetAppContext) {
    this.callerAppContext = callerAppContext;
    this.targetAppContext = targetAppContext;
  }

  @Override
  public final CallerAppContext callerAppContext() {
    return callerAppContext;
  }

  @Override
  public final TargetAppContext targetAppContext() {
    return targetAppContext;
  }

  @Override
  public final String toString() {
    return "DeepLinkContext{"
        + "callerAppContext="
        + callerAppContext
        + ", "
        + "targetAppContext="
        + targetAppContext
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any DeepLinkContext is accepted and read through its accessors, so a different
    // implementation holding equal contexts compares equal.
    if (o instanceof DeepLinkContext) {
      DeepLinkContext that = (DeepLinkContext) o;
      // A null field matches only a null on the other side.
      return (this.callerAppContext == null
              ? that.callerAppContext() == null
              : this.callerAppContext.equals(that.callerAppContext()))
          && (this.targetAppContext == null
              ? that.targetAppContext() == null
              : this.targetAppContext.equals(that.targetAppContext()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each field is folded in by multiplying by 1000003 and XOR-ing its hash, with null counting
    // as 0; int overflow wraps, so two nulls give 1000003 * 1000003 truncated to 32 bits.
    int h = 1;
    h *= 1000003;
    h ^= (callerAppContext == null) ? 0 : callerAppContext.hashCode();
    h *= 1000003;
    h ^= (targetAppContext == null) ? 0 : targetAppContext.hashCode();
    return h;
  }
}
