package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableIntent extends SafeParcelableBase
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
        int header = ParcelWriter.beginHeader(parcel, 20293);
        ParcelWriter.writeParcelable(parcel, 1, intent, i);
        ParcelWriter.finishHeader(parcel, header);
    }
}
