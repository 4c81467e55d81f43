package unnamed;

import android.view.MenuItem;

/**
 * AppCompat ~ BaseMenuWrapper.getMenuItemWrapper (package-private there): the wrapped menu item
 * handed to a framework click listener.
 */
public interface MenuItemWrapper {
    /**
     * Returns the item the click listener receives in place of the framework's own item.
     */
    MenuItem wrap(MenuItem menuItem);
}
