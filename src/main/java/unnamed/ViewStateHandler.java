/*
 * Handles entering, exiting and updating a ControlView, plus reset and cancel; by default the
 * quiet variants just call enter and exit.
 */
package unnamed;

public interface ViewStateHandler {
    default void enterQuietly(ControlView controlView) {
        enter(controlView);
    }

    default void exitQuietly(ControlView controlView) {
        exit(controlView);
    }

    void enter(ControlView controlView);

    void reset();

    void exit(ControlView controlView);

    void cancel();

    void update(ControlView controlView);
}
