/*
 * Wraps an Intent as a SafeParcelable: writeToParcel writes it as field 1 inside an object header,
 * and CREATOR is an IndexedCreator selected by 28.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ParcelableIntent extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<ParcelableIntent> CREATOR = new IndexedCreator(28);
    public final Intent intent;

    public ParcelableIntent(Intent intent1)
    {
        intent = intent1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i)
    {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // The incoming flags are passed on, and false means a null intent writes nothing for field
        // 1 instead of an explicit null.
        SafeParcelWriter.writeParcelable(parcel, 1, intent, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
