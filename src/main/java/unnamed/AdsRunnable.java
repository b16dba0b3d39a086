/*
 * Runnable that passes its stored manager to one of two static manager routines, chosen by a mode
 * fixed at construction.
 */
package unnamed;

import com.valrarix.notepad.ads.AdsManager;

public final class AdsRunnable implements Runnable {
    public final int mode;
    public final AdsManager manager;

    public AdsRunnable(AdsManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        AdsManager adsManager = this.manager;
        // Mode 0 runs the primary routine; any other value, e.g. 1 or -5, runs the secondary one.
        switch(mode) {
            case 0: {
                AdsManager.runPrimary(adsManager);
                return;
            }
            default: {
                AdsManager.runSecondary(adsManager);
            }
        }
    }
}
