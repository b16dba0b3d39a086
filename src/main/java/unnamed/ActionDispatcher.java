/*
 * Passes one stored int to the target's handler and picks the handler method by a kind code fixed
 * at construction: 0 calls handlePrimary and 1 calls handleSecondary.
 */
package unnamed;

public final class ActionDispatcher implements UpdateAction {
    public final int value;
    public final int kind;

    public ActionDispatcher(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final void onUpdate(UpdateTarget target) {
        int kind = this.kind;
        int value = this.value;
        switch (kind) {
            case 0:
                target.handler.handlePrimary(value);
                return;
            case 1:
                target.handler.handleSecondary(value);
                return;
            // Any other kind, including a negative one, goes to handleDefault.
            default:
                target.handler.handleDefault(value);
                return;
        }
    }
}
