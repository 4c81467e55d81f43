/*
 * Rebuilds a ParcelableIntent from a parcel in the SafeParcelable layout. The object header gives
 * the end offset, then each field header is read in turn up to that offset: field 1 is taken as an
 * Intent and any other field is skipped.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Play services ~ the SafeParcelable creators R8 merged into one class. Only kind 28 exists here:
 * cloud messaging's creator for ParcelableIntent (field 1, the Intent).
 */
public final class IndexedCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        Intent intent = null;
        // A parcel without field 1 still reads, and gives a ParcelableIntent that holds null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) == 1) {
                intent = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ParcelableIntent(intent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ParcelableIntent[size];
    }
}
