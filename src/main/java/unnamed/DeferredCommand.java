/*
 * Runnable that holds a y1 target and a string so that a call on them can run later, for example
 * on another thread or queue.
 */
package unnamed;

public final class DeferredCommand implements Runnable {
    public final int type;
    public final String argument;
    public final com.applovin.impl.y1 target;

    public DeferredCommand(com.applovin.impl.y1 owner, String str, int i) {
        this.type = i;
        this.target = owner;
        this.argument = str;
    }

    @Override
    public final void run() {
        int i = this.type;
        String str = this.argument;
        com.applovin.impl.y1 owner = this.target;
        // Type 0 calls y1.m with the target and string. Every other type, not only 1, calls y1.c.
        switch (i) {
            case 0:
                com.applovin.impl.y1.m(owner, str);
                return;
            default:
                com.applovin.impl.y1.c(owner, str);
                return;
        }
    }
}
