/*
 * An abstract random-access float collection whose subclasses must implement setProgress.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class FloatListBase extends AbstractFloatCollection implements RandomAccess, FloatSequence {
    public abstract void setProgress(float f);
}
