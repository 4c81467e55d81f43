/*
 * Wraps a single long so it can travel in a Parcel. writeToParcel writes only the value, and
 * CREATOR is the static field Android looks up to rebuild it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ParcelableLong implements Parcelable {
    public static final Parcelable.Creator<ParcelableLong> CREATOR = new ParcelableLongCreator(4);
    public final long value;

    public ParcelableLong(long j) {
        this.value = j;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ParcelableLong)) {
            return false;
        }
        ParcelableLong parcelableLong = (ParcelableLong) obj;
        // Equality depends only on the wrapped value.
        return this.value == parcelableLong.value;
    }

    @Override
    public final int hashCode() {
        // Hashing a one-element array gives 31 + Long.hashCode(value), so equal values always hash
        // alike, consistent with equals.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.value)});
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.value);
    }
}
