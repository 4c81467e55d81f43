/*
 * Single-method interface that turns an arbitrary object into a Play services Task.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public interface ResultConverter
{
    public abstract Task convert(Object obj);
}
