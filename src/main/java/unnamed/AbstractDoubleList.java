/*
 * Abstract random-access float sequence whose concrete subclasses must also accept appended double
 * values.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class AbstractDoubleList extends AbstractFloatCollection implements RandomAccess, FloatSequence {
    public abstract void addDouble(double d);
}
