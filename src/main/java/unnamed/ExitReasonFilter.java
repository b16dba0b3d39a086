/*
 * Predicate over ApplicationExitInfo records that selects exits by reason. Filter type 0 keeps ANR
 * exits. Any other type keeps low-memory exits that have a description passing a contains check,
 * and it also keeps exits caused by a signal whose status is SIGKILL.
 */
package unnamed;

import android.app.ApplicationExitInfo;
import android.system.OsConstants;

import java.util.function.Predicate;

public final class ExitReasonFilter implements Predicate {
    public final int filterType;

    public ExitReasonFilter(int i) {
        this.filterType = i;
    }

    @Override
    public final boolean test(Object obj) {
        // The cast throws ClassCastException for any element that is not an ApplicationExitInfo,
        // and that class exists only from API level 30.
        ApplicationExitInfo info = (ApplicationExitInfo) obj;
        switch (this.filterType) {
            case 0:
                return info.getReason() == ApplicationExitInfo.REASON_ANR;
            default:
                boolean matchesDescription = info.getReason() == ApplicationExitInfo.REASON_LOW_MEMORY && info.getDescription() != null
                        && info.getDescription().contains("");
                boolean killed = info.getReason() == ApplicationExitInfo.REASON_SIGNALED && info.getStatus() == OsConstants.SIGKILL;
                return matchesDescription || killed;
        }
    }
}
