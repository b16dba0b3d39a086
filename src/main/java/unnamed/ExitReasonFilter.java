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
        int i = this.filterType;
        ApplicationExitInfo info = (ApplicationExitInfo) obj;
        switch (i) {
            case 0:
                return info.getReason() == 6;
            default:
                boolean matchesDescription = info.getReason() == 3 && info.getDescription() != null
                        && info.getDescription().contains("");
                boolean killed = info.getReason() == 2 && info.getStatus() == OsConstants.SIGKILL;
                return matchesDescription || killed;
        }
    }
}
