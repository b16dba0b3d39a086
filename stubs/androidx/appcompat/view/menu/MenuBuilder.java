// Stand-in for androidx.appcompat.view.menu.MenuBuilder: the appcompat menu type. The stand-in
// activities use platform menus, so no menu is one of these (an instanceof check is false).
package androidx.appcompat.view.menu;

public abstract class MenuBuilder implements android.view.Menu {
    public abstract void setOptionalIconsVisible(boolean visible);

    public interface Callback {
    }
}
