/*
 * Declares show, hide and invalidate operations for a popup, with no behavior of its own.
 */
package unnamed;

public interface PopupController
{
    void hide();

    void invalidate();

    void show();
}
