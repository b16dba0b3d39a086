/*
 * Declares a getter and setter pair for the MenuItemData that an implementer holds.
 */
package unnamed;

public interface MenuItemHolder {
    public abstract MenuItemData getItemData();

    public abstract void setItemData(MenuItemData menuItemData);
}
