/*
 * Wraps a Material CornerSize and adds a fixed offset to the size it computes, clamping the sum at
 * zero. The constructor collapses chains of these wrappers into one wrapper over the innermost
 * size, so equals and hashCode compare the flattened inner size and the total offset.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;
import com.google.android.material.shape.CornerSize;

public final class AddedCornerSize implements CornerSize {
    public final CornerSize cornerSize;
    public final float offset;

    /**
     * For example, new AddedCornerSize(2, new AddedCornerSize(3, base)) ends up storing base with
     * an offset of 5.
     */
    public AddedCornerSize(float offset, CornerSize cornerSize) {
        // Flattens nested wrappers, summing their offsets
        while (cornerSize instanceof AddedCornerSize) {
            offset += ((AddedCornerSize) cornerSize).offset;
            cornerSize = ((AddedCornerSize) cornerSize).cornerSize;
        }
        this.cornerSize = cornerSize;
        this.offset = offset;
    }

    @Override
    public final float getCornerSize(RectF bounds) {
        // For example, an inner size of 4 with an offset of -6 gives -2, which is clamped to 0.
        return Math.max(0f, this.cornerSize.getCornerSize(bounds) + this.offset);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean isEqual = true;
        if (this == obj) {
            return true;
        } else {
            if (!(obj instanceof AddedCornerSize)) {
                isEqual = false;
            } else {
                AddedCornerSize other = (AddedCornerSize) obj;
                if (!cornerSize.equals(other.cornerSize) || offset != other.offset) {
                    isEqual = false;
                }
            }
        }
        return isEqual;
    }

    @Override
    public final int hashCode() {
        Object[] values = new Object[2];
        values[0] = cornerSize;
        values[1] = offset;
        return Arrays.hashCode(values);
    }

}
