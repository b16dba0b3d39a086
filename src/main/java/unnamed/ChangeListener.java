package unnamed;

public interface ChangeListener {
    boolean canDispatch(MenuModel subMenu);

    void onChanged(MenuModel menu, boolean allMenusAreClosing);
}
