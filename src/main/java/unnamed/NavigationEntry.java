/*
 * Holds a navigation destination with its route name and argument bundle. All fields are set once
 * in the constructor.
 */
package unnamed;

import android.os.Bundle;

public final class NavigationEntry {
    public final Bundle arguments;
    public final RouteTarget destination;
    public final String routeName;

    public NavigationEntry(String routeName, RouteTarget destination, Bundle arguments) {
        this.routeName = routeName;
        this.destination = destination;
        this.arguments = arguments;
    }
}
