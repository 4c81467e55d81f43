/*
 * A Parcelable holder for an IntentSender, a fill-in Intent and a pair of flag ints. It is written
 * to a Parcel field by field and rebuilt through CREATOR.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;
import kotlin.jvm.internal.Intrinsics;

public final class IntentSenderInfo implements Parcelable {
    public final IntentSender sender;
    public final Intent fillInIntent;
    public final int flagsValues;
    public final int flagsMask;

    /**
     * A creator that reads a parcel must take the fields back in the same order that writeToParcel
     * puts them down.
     */
    public static final Parcelable.Creator<IntentSenderInfo> CREATOR = new IntentSenderRequestCreator(8);

    public IntentSenderInfo(IntentSender intentSender, Intent intent, int values, int mask) {
        sender = intentSender;
        fillInIntent = intent;
        flagsValues = values;
        flagsMask = mask;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        // The order is sender, fill-in intent, flag values, then flag mask. A reader that swaps
        // the two ints would put the mask into the values field.
        dest.writeParcelable(sender, flags);
        dest.writeParcelable(fillInIntent, flags);
        dest.writeInt(flagsValues);
        dest.writeInt(flagsMask);
    }
}
