/*
 * The constructor picks the mode. The no-argument one gives mode 0, which calls a reflected method
 * on target with the clicked item. The wrapper one gives mode 1, which passes a wrapped item on to
 * another listener and returns that listener's result.
 */
package unnamed;

import android.view.MenuItem;

import java.lang.reflect.Method;

public final class MenuItemClickAdapter implements MenuItem.OnMenuItemClickListener {
    public static final Class[] PARAMETER_TYPES = {MenuItem.class};
    public final int mode;
    public Object action;
    public Object target;

    /**
     * Mode 0 leaves action and target null. A Method must be stored in action and its receiver in
     * target before the first click, or the click throws.
     */
    public MenuItemClickAdapter() {
        this.mode = 0;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem menuItem) {
        boolean booleanValue;
        int i = this.mode;
        Object obj = this.target;
        Object obj2 = this.action;
        switch (i) {
            case 0:
                // Reflective handler: a non-boolean return type counts as handled
                Method method = (Method) obj2;
                try {
                    if (method.getReturnType() == Boolean.TYPE) {
                        booleanValue = ((Boolean) method.invoke(obj, menuItem)).booleanValue();
                    } else {
                        method.invoke(obj, menuItem);
                        return true;
                    }
                } catch (Exception e) {
                    // Any reflection failure is rethrown unchecked, including an exception thrown
                    // by the handler itself (wrapped as InvocationTargetException).
                    throw new RuntimeException(e);
                }
                break;
            default:
                // Mode 1: the listener sees the item as wrapped by MenuItemWrapper.
                booleanValue = ((MenuItem.OnMenuItemClickListener) obj).onMenuItemClick(((MenuItemWrapper) obj2).wrap(menuItem));
                break;
        }
        return booleanValue;
    }

    public MenuItemClickAdapter(MenuItemWrapper menuItemWrapper, MenuItem.OnMenuItemClickListener onMenuItemClickListener) {
        this.mode = 1;
        this.action = menuItemWrapper;
        this.target = onMenuItemClickListener;
    }
}
