/*
 * Contract for plugin sources: list the plugin names, then build an instance for a Context, which
 * may fail reflectively.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public interface PluginLoader {
    List getPluginNames();

    Object loadPlugin(final Context context) throws NoSuchMethodException, InvocationTargetException;
}
