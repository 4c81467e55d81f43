package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creators. Kind 4: ParcelableLong, read back as the one long it writes.
 */
public final class ParcelableLongCreator implements Parcelable.Creator<ParcelableLong> {
    public final int kind;

    public ParcelableLongCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public ParcelableLong createFromParcel(Parcel parcel) {
        // kind is never read here. Every kind reads exactly one long, so the writing side must
        // write exactly one.
        return new ParcelableLong(parcel.readLong());
    }

    @Override
    public ParcelableLong[] newArray(int size) {
        return new ParcelableLong[size];
    }
}
